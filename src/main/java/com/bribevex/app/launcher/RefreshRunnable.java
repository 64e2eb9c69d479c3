package com.bribevex.app.launcher;

/**
 * Runs on the main thread for message code 4.
 */
final class RefreshRunnable implements Runnable {
    final LauncherHandler owner;

    RefreshRunnable(LauncherHandler owner) {
        this.owner = owner;
    }

    public final void run() {
        owner.launcher.addRecommendApps(owner.launcher.recommendApps);
    }
}
