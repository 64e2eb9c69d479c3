/*
 * Runs the steps of a folder's recommendations on the handler's thread. Each message is picked by
 * msg.what and acts on the one FolderExtend given at construction. Code 100 hands the folder's
 * list to onRecommendLoaded. 101 ends a load: it hides the progress bar, refreshes contents and
 * may scroll to the recommendations. 102 and 103 refresh the adapter for a new item, and 102 also
 * stores it. 104 starts a network sync for the folder's key. Messages read the folder's
 * package-visible fields directly, so those fields must be set before any message is handled.
 */
package com.bribevex.app.launcher;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.bribevex.app.DesktopUtils;
import com.bribevex.app.recommend.RecommendItem;
import com.bribevex.app.recommend.RecommendSync;

/**
 * Dispatches folder work by message code 100 to 104.
 */
final class RecommendHandler extends Handler {
    final FolderExtend folder;

    RecommendHandler(FolderExtend folder) {
        this.folder = folder;
    }

    @Override
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public final void handleMessage(Message msg) {
        // Codes outside 100 to 104 reach default and do nothing.
        switch (msg.what) {
            case 100: {
                // The folder's own field is read when the message is handled. The list passed is
                // whatever recommendList holds then, not what it held when the message was sent.
                folder.onRecommendLoaded(folder.recommendList);
                break;
            }

            case 101: {
                // The adapter is refreshed here only when requestCount is 8.
                if (FolderExtend.requestCount == 8) {
                    folder.recommendAdapter.notifyDataSetChanged();
                }

                // The anchor is hidden once the folder holds no items.
                if (folder.recommendItems.size() <= 0) {
                    folder.recommendContainer.setVisibility(View.GONE);
                }

                // Content refresh waits while an animation runs.
                if (!folder.isAnimating) {
                    folder.refreshContents();
                    folder.showPlainTitle();
                }

                // Scrolling is turned off and the progress bar is reset to 0 and hidden, whether
                // or not the contents were refreshed above.
                folder.scrollView.scrollEnabled = false;
                folder.loadingBar.setProgress(0);
                folder.loadingBar.setVisibility(View.GONE);
                folder.invalidate();
                // This is positive when the visible bottom reaches past the content. With scrollY
                // 200, height 800 and content 900, it is 100. The scroll view must have a child.
                float scrollEnd = (float) (folder.scrollView.getScrollY() + folder.scrollView.getHeight() - folder.scrollView.getChildAt(0).getMeasuredHeight());

                // info.closing is set true when the open animation ends and false when the close
                // one ends, so here it means the folder is open.
                if (folder.info.closing && scrollEnd > 0.0F) {
                    folder.scrollToRecommend();
                }
                break;
            }

            case 102:
                // msg.obj must be a RecommendItem for codes 102 and 103.
                RecommendItem newRecommend = (RecommendItem) msg.obj;

                // Items without content are ignored. The adapter is refreshed only while the
                // folder is open and folder.animating is false, and nothing here retries a refresh
                // skipped during an animation.
                if (newRecommend.getContent() != null) {
                    if (folder.info.closing && !folder.animating) {
                        folder.recommendAdapter.refresh();
                        // Only code 102 records history.
                        RecommendStore.save(folder.mContext, folder.info.key, newRecommend);
                    }
                }
                break;

            // The same checks as 102, but nothing is written to the store.
            case 103: {
                RecommendItem item = (RecommendItem) msg.obj;
                if (item.getContent() != null) {
                    if (folder.info.closing && !folder.animating) {
                        folder.recommendAdapter.refresh();
                    }
                }
                break;
            }

            // Every 104 builds a new RecommendSync. It is configured with the recommend key
            // derived from the folder key, the folder's cell info and its cell count. It is then
            // bound to the model and handed to DesktopUtils.startSync.
            case 104:
                RecommendSync sync = new RecommendSync(folder.launcher);

                sync.configure(DesktopUtils.getRecommendKey(folder.info.key), folder.cellInfo, folder.cellCount);
                sync.bindModel(folder.model);
                DesktopUtils.startSync(sync);
                break;

            default:
                break;
        }
    }
}
