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
        IconResources.clear();
        launcher.getIconCache().flush();
        ProgressImageView.iconsLoaded = false;
        BlurWallpaper.release();
        WallpaperHelper.clearCache();
        launcher.wallpaperView.loadWallpaper();
        launcher.refreshWorkspace();
        launcher.removeDialog(task.dialogId);
    }
}
