/*
 * Handles pull-up loading of more recommendations at the bottom of a folder's scroll view.
 * onScrollChanged shows the footer once the content is scrolled to its end, and arms readyToLoad
 * when the pull goes past the footer height. onScrollEnd then puts the footer in state 2 when the
 * pull exceeds 20 dp and posts a RecommendReloadRunnable, which sends the request. Both methods
 * skip their work while the footer is in state 2, and they disable pulling when auto update is
 * off, the status is 1 or there is no network.
 */
package com.bribevex.app.launcher;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.bribevex.app.DesktopUtils;

final class FolderScrollLoadListener implements ScrollLoadListener {
    final FolderExtend folder;

    FolderScrollLoadListener(FolderExtend folder) {
        super();
        this.folder = folder;
    }

    @Override
    public final void onScrollEnd() {
        // Nothing happens without network, at status 1, or when the folder key is empty.
        if (!folder.recommendHelper.isNetworkAvailable()
                || folder.info.status == 1
                || TextUtils.isEmpty(folder.info.key)) {
            return;
        }
        
        int[] location = new int[2];
        folder.shareIcon.getLocationOnScreen(location);
        // The share icon counts as visible once its vertical midpoint is at or above the bottom of
        // the launcher content view; this reacts only while shareIconShown is false.
        if ((!folder.shareIconShown && location[1] + folder.shareIcon.getHeight() / 2 <= folder.launcher.getContentView()
                .getHeight())) {
            FolderExtend.onShareIconVisible(folder);
        }
        // 上拉加载较多
        if (folder.footerView.getState() != 2) {
            Log.d("FolderExtend", "-->onRecommendLoadMore");
            
            // After an hour (3600000 ms) since the last touch, auto update is switched back on.
            if (System.currentTimeMillis() - folder.lastTouchTime >= 3600000L) {  // 每1小时请求一次
                folder.autoUpdateEnabled = true; // 开启定时更新操作
            }
            if (folder.autoUpdateEnabled && folder.info.status != 1
                    && folder.recommendHelper.isNetworkAvailable()) {
                folder.scrollView.setPullDisabled(false);
                // When the footer's position is within contentHeight and it is not loading, it is
                // first reset to state 0.
                if (folder.footerView.getPositionY() <= folder.contentHeight
                        && folder.footerView.getState() != 2) {
                    folder.scrollView.loadRequested = false;
                    folder.footerView.setState(0);
                }
                // How far the content is pulled past its end: with scrollY 900, view height 600
                // and content height 1450, the result is 50.
                float pulledPast = folder.scrollView.getScrollY()
                        + folder.scrollView.getHeight()
                        - folder.scrollView.getChildAt(0).getMeasuredHeight();
                // Loading starts only past 20 dp and after onScrollChanged has set readyToLoad;
                // otherwise a visible footer that is not loading is reset and hidden.
                if (pulledPast > DesktopUtils.dpToPx(20)
                        && folder.readyToLoad
                        && folder.footerView.getState() != 2) {
                    folder.scrollView.loadRequested = true;
                    folder.footerView.setState(2);
                } else if (folder.footerView.getVisibility() == View.VISIBLE
                        && folder.footerView.getState() != 2) {
                    folder.scrollView.loadRequested = false;
                    folder.footerView.setState(0);
                    folder.footerView.setVisibility(View.GONE);
                    folder.invalidate();
                }

                // The runnable is posted even when no load started, because it repeats the 20 dp
                // and readyToLoad test itself.
                folder.rootLayout.post(new RecommendReloadRunnable(this,
                        pulledPast));
            } else {
                folder.scrollView.setPullDisabled(true);
            }
        }
    }

    @Override
    public final void onScrollChanged() {
        if (!TextUtils.isEmpty(folder.info.key)
                && folder.footerView.getState() != 2) {
            View content = folder.scrollView.getChildAt(0);

            if (System.currentTimeMillis() - folder.lastTouchTime >= 3600000L) {
                folder.autoUpdateEnabled = true; // 开启定时更新操作
            }
            // A content height at or below scrollY plus the view height means the bottom has been
            // reached.
            if (folder.autoUpdateEnabled && folder.info.status != 1
                    && folder.recommendHelper.isNetworkAvailable() && content != null
                    && content.getMeasuredHeight() <= folder.scrollView.getScrollY() + folder.scrollView.getHeight()) {
                // 开启上拉或是下拉功能
                folder.scrollView.setPullDisabled(false);
                folder.footerView.setVisibility(View.VISIBLE);  // 可见
                if (folder.footerView != null) {
                    int pulled = folder.scrollView.getScrollY() + folder.scrollView.getHeight()
                            - content.getMeasuredHeight();
                    // A pull past the footer height arms readyToLoad once and shows the release
                    // hint; otherwise, while not loading, the pull hint is shown.
                    if (folder.footerView.getState() != 2
                            && pulled > folder.footerView.getHeight() && !folder.readyToLoad) {
                        folder.readyToLoad = true;
                        FolderExtend.showReleaseHint(folder);
                    } else if (folder.footerView.getState() != 2) {
                        FolderExtend.showPullHint(folder);
                    }
                }
            } else {
                folder.scrollView.setPullDisabled(true);  // 不允许上拉或是下拉
            }
        }
    }

}
