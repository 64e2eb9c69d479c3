/*
 * A startup step that prepares the launcher, hands the next step to the main thread, and then
 * preloads the blur on the thread it runs on.
 */
package com.bribevex.app.launcher;

final class ApplyThemeRunnable implements Runnable {
    final Launcher launcher;

    ApplyThemeRunnable(Launcher launcher) {
        this.launcher = launcher;
    }

    public final void run() {
        // The wallpaper load is posted only after prepare has finished. The blur preloads on this
        // thread in the meantime.
        LauncherStartupHelper.prepare(launcher);
        launcher.mainHandler.post(new PostInitRunnable(this));
        DrawableUtils.preloadBlur(launcher);
    }
}
