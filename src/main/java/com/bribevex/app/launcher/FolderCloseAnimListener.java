/*
 * Listens to a folder's close animation and works with FolderOpenAnimListener, whose bgUpdated
 * flag tells it the launcher background must be put back.
 */
package com.bribevex.app.launcher;

import com.bribevex.app.AnimationListenerAdapter;
import com.bribevex.app.BaseAnimator;
import com.bribevex.app.DesktopUtils;

/**
 * Restores the background and the live wallpaper as the folder closes, then resets state and
 * handles drawer folders.
 */
final class FolderCloseAnimListener extends AnimationListenerAdapter {
    final FolderExtend folder;
    private final int duration;

    FolderCloseAnimListener(FolderExtend folder, int duration) {
        this.folder = folder;
        this.duration = duration;
    }

    @Override
    public final void onAnimationStart(BaseAnimator animator) {
        folder.animating = true;

        folder.launcher.getAppsCustomizePagedView().onFolderCloseStart();
        // Restored when the open set bgUpdated or FolderExtend reports a pending update. The
        // restore is animated over 600 ms, or done at once when closeFolderOnStop is set, and the
        // flag is then cleared so the next close does not restore again.
        if (folder.bgUpdated || FolderExtend.bgNeedUpdate()) {
            if (!folder.closeFolderOnStop) {
                DesktopUtils.animateBackground(folder.mContext, folder.parentView, true, 600);
            } else {
                DesktopUtils.updateBackground(folder.mContext, folder.parentView, true);
            }

            folder.bgUpdated = false;
        }

        // Type 1 folders, the drawer ones, skip resuming the live wallpaper.
        if (folder.info.type != 1) {
            folder.postDelayed(new FolderCloseDelayedRunnable(this), duration / 2);
        }
    }

    @Override
    public final void onAnimationEnd(BaseAnimator animator) {
        folder.info.closing = false;
        folder.animating = false;
        folder.folderView.invalidate();
        folder.releaseBackground();
        folder.finishClose();

        boolean fromDrawer = folder.info.type == 1;

        // Drawer folders refresh the drawer after 180 ms only if the folder is not opening again,
        // then go back to the drawer's current page.
        if (fromDrawer && !folder.isOpening()) {
            folder.launcher.getAppsCustomizePagedView().refreshAfterDelay(180);
        }

        if (fromDrawer) {
            folder.launcher.setAppsPage(AppsCustomizePagedView.getCurrentPageIndex());
        }

        folder.checkPendingItem();
    }
}
