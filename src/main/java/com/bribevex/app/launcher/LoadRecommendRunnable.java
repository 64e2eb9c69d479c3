/*
 * Each run replaces the launcher's loadTask with a new LoadTask bound to the launcher's
 * recommendCallback and starts it, so the field holds the load started most recently.
 */
package com.bribevex.app.launcher;

import com.bribevex.app.net.LoadTask;

/**
 * Starts the load of the desktop recommendations (a LoadTask reporting to a
 * LauncherRecommendCallback).
 */
final class LoadRecommendRunnable implements Runnable {
    final Launcher launcher;

    LoadRecommendRunnable(Launcher launcher) {
        this.launcher = launcher;
    }

    @Override
    public final void run() {
        launcher.loadTask = new LoadTask(launcher, launcher.recommendCallback);
        launcher.loadTask.execute();
    }
}
