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
final class FolderMessageHandler extends Handler {
    final FolderExtend folder;

    FolderMessageHandler(FolderExtend folder) {
        this.folder = folder;
    }

    @Override
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case 100: {
                folder.processPendingItem(folder.pendingItem);
                break;
            }

            case 101: {
                // The adapter is refreshed here only when PERW is 8.
                if (FolderExtend.PERW == 8) {
                    folder.adapter.notifyDataSetChanged();
                }

                // The anchor is hidden once the folder holds no items.
                if (folder.items.size() <= 0) {
                    folder.anchorView.setVisibility(View.GONE);
                }

                // Content refresh waits while an animation runs.
                if (!folder.isAnimating) {
                    folder.refreshContent();
                    folder.saveOrientation();
                }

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
                    folder.startRecommend();
                }
                break;
            }

            case 102:
                // msg.obj must be a RecommendItem for codes 102 and 103.
                RecommendItem newRecommend = (RecommendItem) msg.obj;

                if (newRecommend.getContent() != null) {
                    if (folder.info.closing && !folder.animating) {
                        folder.adapter.refresh();
                        // Only code 102 records history; it may then refresh a second time in the
                        // 103 branch.
                        RecommendHistory.save(folder.mContext, folder.info.key, newRecommend);
                    }
                }
                // falls through to the refresh check below

            case 103: {
                RecommendItem item = (RecommendItem) msg.obj;
                if (item.getContent() != null) {
                    if (folder.info.closing && !folder.animating) {
                        folder.adapter.refresh();
                    }
                }
                break;
            }

            case 104:
                RecommendSync ninebox = new RecommendSync(folder.launcher);

                ninebox.configure(DesktopUtils.getRecommendKey(folder.info.key), folder.cellInfo, folder.cellCount);
                ninebox.bindModel(folder.model);
                DesktopUtils.startSync(ninebox);
                break;

            default:
                break;
        }
    }
}
