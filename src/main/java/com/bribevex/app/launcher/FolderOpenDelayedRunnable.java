package com.bribevex.app.launcher;

/**
 * Runs halfway into the open animation to release launcher icons.
 */
final class FolderOpenDelayedRunnable implements Runnable {
    final FolderOpenAnimListener openListener;

    FolderOpenDelayedRunnable(FolderOpenAnimListener openListener) {
        this.openListener = openListener;
    }

    @Override
    public final void run() {
        Launcher.releaseIcons();
    }
}
