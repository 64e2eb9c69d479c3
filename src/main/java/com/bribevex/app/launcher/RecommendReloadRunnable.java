/*
 * Sends the next recommendation request after a pull-up load. It re-checks the 20 dp pull and
 * readyToLoad, then clears readyToLoad so that one pull sends one request. It runs a RecommendSync
 * for the folder type with the shared requestCount and the folder's loadedCount, then starts the
 * load-more state.
 */
package com.bribevex.app.launcher;

import com.bribevex.app.DesktopUtils;
import com.bribevex.app.recommend.RecommendSync;

final class RecommendReloadRunnable implements Runnable {
    private final float scrollDelta;
    final FolderScrollLoadListener scrollListener;

    RecommendReloadRunnable(FolderScrollLoadListener folderScrollLoadListener,
            float scroll) {
        scrollListener = folderScrollLoadListener;
        scrollDelta = scroll;
    }

    @Override
    public final void run() {
        // A count of 8, set for a refresh, falls back to 4 on the next run.
        if (FolderExtend  // 设置成默认值4
                .requestCount == 8) {
            FolderExtend.requestCount = 4;
        }
        if (scrollDelta > DesktopUtils.dpToPx(20)
                && scrollListener.folder.readyToLoad) {
            scrollListener.folder.readyToLoad = false;
            if (scrollListener.folder.info != null) {
            	RecommendSync sync = new RecommendSync(
                		scrollListener.folder.launcher);
                // A refresh asks for 8 items from offset 0 and clears the current list first.
                if (scrollListener.folder.needsRefresh) {
                    FolderExtend.requestCount = 8;
                    scrollListener.folder.loadedCount = 0;
                    FolderExtend.resetRecommendList(scrollListener.folder);
                }
                sync.setRequest(DesktopUtils.getFolderType(
                        scrollListener.folder.info.key),
                        FolderExtend.requestCount,
                        scrollListener.folder.loadedCount);
                sync
                        .setRequestType(scrollListener.folder.requestType);
                DesktopUtils.runTask(sync);

                FolderExtend.startLoadMore(scrollListener.folder);
            }
        }
    }

}
