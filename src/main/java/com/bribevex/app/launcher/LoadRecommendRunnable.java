package com.bribevex.app.launcher;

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
        throw new UnsupportedOperationException("not written yet");
    }
}
