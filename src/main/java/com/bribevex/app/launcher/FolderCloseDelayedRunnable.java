/*
 * Posted by FolderCloseAnimListener halfway through a non-drawer folder's close animation to
 * resume the live wallpaper.
 */
package com.bribevex.app.launcher;

final class FolderCloseDelayedRunnable implements Runnable {
    final FolderCloseAnimListener closeListener;

    FolderCloseDelayedRunnable(FolderCloseAnimListener closeListener) {
        this.closeListener = closeListener;
    }

    @Override
    public final void run() {
        Launcher.resumeLiveWallpaper();
    }
}
