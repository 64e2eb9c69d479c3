/*
 * Asks the launcher's screen manager controller to show its pages when run. The controller must
 * not be null by the time run() executes.
 */
package com.bribevex.app.launcher;

/**
 * Opens the screen manager from the launcher menu, after the current page has been set again.
 */
final class RefreshScreenRunnable implements Runnable {
    final Launcher launcher;

    RefreshScreenRunnable(Launcher launcher) {
        this.launcher = launcher;
    }

    @Override
    public final void run() {
        launcher.screenManagerController.showScreenPages();
    }
}
