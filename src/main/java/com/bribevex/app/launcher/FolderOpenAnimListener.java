/*
 * Prepares a folder as its open animation starts and finishes its recommend section when the
 * animation ends. It shares bgUpdated with FolderCloseAnimListener so the close can restore the
 * launcher background.
 */
package com.bribevex.app.launcher;

import com.bribevex.app.AnimationListenerAdapter;
import com.bribevex.app.BaseAnimator;
import com.bribevex.app.DesktopUtils;

final class FolderOpenAnimListener extends AnimationListenerAdapter {
    final FolderExtend folder;
    private final int duration;

    FolderOpenAnimListener(FolderExtend folder, int duration) {
        this.folder = folder;
        this.duration = duration;
    }

    @Override
    public final void onAnimationStart(BaseAnimator animator) {
        folder.animating = true;
        folder.dragController.setDragScroller(folder.scrollView);
        folder.prepareOpen();

        // With a custom drawable, the folder view shows it over backgroundColor. Without one, the
        // container gets the plain color and the parent's background is updated right away, with
        // bgUpdated set so the close undoes the update.
        if (folder.backgroundDrawable != null) {
            folder.folderView.setBackgroundDrawable(folder.backgroundDrawable);
            folder.backgroundContainer.setBackgroundColor(folder.backgroundColor);
        } else {
            folder.backgroundContainer.setBackgroundColor(folder.plainBackgroundColor);
        }

        if (folder.backgroundDrawable == null) {
            folder.bgUpdated = true;
            DesktopUtils.updateBackground(folder.mContext, folder.parentView, false);
        }

        if (folder.backgroundDrawable != null) {
            // The live wallpaper pauses halfway through the open animation.
            folder.postDelayed(new FolderOpenDelayedRunnable(this), duration / 2);
        }
    }

    @Override
    public final void onAnimationEnd(BaseAnimator animator) {
        folder.animating = false;
        // closing is set true once the open finishes and cleared again at the end of the close.
        folder.info.closing = true;

        // The recommend list is refreshed before stale entries are removed and impressions are
        // counted.
        if (folder.recommendAdapter != null) {
            folder.recommendAdapter.notifyDataSetChanged();
        }
        // Recommendations seen often and never tapped are replaced; the rest in view are counted.
        folder.removeStaleRecommends();
        folder.countImpressions();

        // The recommend section is placed by its anchor on screen; without it the title only shows
        // plain.
        if (folder.recommendContainer.isShown()) {
            folder.placeRecommendBelowContent();
            folder.recommendContainer.getLocationOnScreen(folder.location);
            folder.placeRecommendTitle(folder.location);
        } else {
            folder.showPlainTitle();
        }
    }
}
