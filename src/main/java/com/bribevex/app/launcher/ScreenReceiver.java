package com.bribevex.app.launcher;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.bribevex.app.theme.ThemeManager;

final class ScreenReceiver
        extends BroadcastReceiver
{
    final Launcher launcher;

    ScreenReceiver(Launcher launcher)
    {
        this.launcher = launcher;
    }

    @Override
    public final void onReceive(Context context, Intent intent)
    {
        String action = intent.getAction();
        // Screen off marks the workspace invisible and pauses the live wallpaper. The apps
        // customize host is hidden only when it exists and addInfo.container is -1.
        if ("android.intent.action.SCREEN_OFF".equals(action)) {
            this.launcher.workspaceVisible = false;
            this.launcher.dragLayer.reset();
            this.launcher.updateAutoAdvance();
            Launcher.pauseLiveWallpaper();
            DeviceCapabilities.update(this.launcher);
            if (this.launcher.appsCustomizeHost != null) {
                if (this.launcher.addInfo.container == -1L)
                    this.launcher.appsCustomizeHost.hide();
            }
            this.launcher.runOnUiThread(new ScreenOffRunnable(this));
        } else {
            // User present undoes screen off: the workspace is visible again and screenLocked is
            // cleared.
            if ("android.intent.action.USER_PRESENT".equals(action)) {
                this.launcher.workspaceVisible = true;
                this.launcher.screenLocked = false;
                this.launcher.updateAutoAdvance();
            } else {
                if ("android.intent.action.SCREEN_ON".equals(action)) {
                    // The live wallpaper resumes on screen on only when isLiveWallpaperVisible is
                    // true. The scroll reset always runs on the UI thread.
                    if (this.launcher.isLiveWallpaperVisible())
                        Launcher.resumeLiveWallpaper();
                    this.launcher.runOnUiThread(new ScreenOnRunnable(this));
                } else if ("android.intent.action.WALLPAPER_CHANGED".equals(action)) {
                    WallpaperHelper.clearCache();
                    WallpaperHelper.loadWallpaper(this.launcher);
                    DrawableUtils.refreshDrawables(this.launcher);
                    // Theme id -1 applies the default wallpaper; any other theme only refreshes
                    // the wallpaper view.
                    if (ThemeManager.getInstance().getCurrent().getId() == -1)
                        Launcher.applyDefaultWallpaper(this.launcher);
                    else
                        this.launcher.wallpaperView.refresh();
                    // skipNextWallpaperRefresh skips one refreshWallpaperState and is then reset.
                    if (!Launcher.skipNextWallpaperRefresh)
                        Launcher.refreshWallpaperState();
                    else
                        Launcher.skipNextWallpaperRefresh = false;
                }

            }
        }
        try {
            // Runs for every action. Anything thrown, Errors included, is ignored.
            context.removeStickyBroadcast(intent);
        } catch (Exception | Error ignored) {
        }
    }
}
