/*
 * Posts the launcher's applyThemeIfNeeded to the launcher's main handler, so the theme step runs
 * on that handler's thread whichever thread calls run.
 */
package com.bribevex.app.launcher;

/**
 * Runs on its own thread when the first-run welcome screen has returned. The theme, skipped
 * while the welcome screen showed, is then applied on the main thread.
 */
final class WelcomeFinishedRunnable implements Runnable {
    final Launcher launcher;

    WelcomeFinishedRunnable(Launcher launcher) {
        this.launcher = launcher;
    }

    @Override
    public final void run() {
        launcher.mainHandler.post(launcher::applyThemeIfNeeded);
    }
}
