/*
 * Resets icon and wallpaper state after a ThemeApplyTask and removes the dialog whose id the task
 * chose. The order matters: WallpaperHelper.clearCache empties the cached bitmap before
 * loadWallpaper, which would otherwise return early while a bitmap is still held.
 */
package com.bribevex.app.launcher;

import com.bribevex.app.cleanmemory.ProgressImageView;

/**
 * Run on the main thread after a ThemeApplyTask: the cached icons, the clean-memory gauge icons
 * and the blurred wallpaper are dropped, the wallpaper view and the home screen's items are
 * loaded again under the new theme, and the task's dialog goes.
 */
final class ThemeRefreshRunnable implements Runnable {
    final ThemeApplyTask task;

    ThemeRefreshRunnable(ThemeApplyTask task) {
        this.task = task;
    }

    @Override
    public final void run() {
        Launcher launcher = task.launcher;
        refreshIcons(launcher);
        BlurWallpaper.release();
        WallpaperHelper.clearCache();
        launcher.wallpaperView.loadWallpaper();
        launcher.removeDialog(task.dialogId);
    }

    /** Drops the cached icons and binds the home screen again, so its icons come from the current theme. */
    static void refreshIcons(Launcher launcher) {
        IconResources.clear();
        launcher.getIconCache().flush();
        ProgressImageView.iconsLoaded = false;
        // Runs after every icon cache is emptied, so the rebound items fetch their icons again.
        launcher.refreshWorkspace();
    }
}
