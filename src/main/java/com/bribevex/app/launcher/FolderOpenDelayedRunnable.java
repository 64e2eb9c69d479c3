package com.bribevex.app.launcher;

/**
 * Runs halfway into the open animation to pause the live wallpaper.
 */
final class FolderOpenDelayedRunnable implements Runnable {
    final FolderOpenAnimListener openListener;

    FolderOpenDelayedRunnable(FolderOpenAnimListener openListener) {
        this.openListener = openListener;
    }

    @Override
    public final void run() {
        Launcher.pauseLiveWallpaper();
    }
}
