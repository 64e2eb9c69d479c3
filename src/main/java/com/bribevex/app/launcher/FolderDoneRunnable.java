/*
 * Posted by AppFolderClassifier.applyFolders on every call, after any folder pages, carrying that
 * classifier and the callback it was given.
 */
package com.bribevex.app.launcher;

final class FolderDoneRunnable implements Runnable {
    final AppFolderClassifier classifier;
    private final LauncherCallbacks callback;

    FolderDoneRunnable(AppFolderClassifier classifier, LauncherCallbacks callback) {
        this.classifier = classifier;
        this.callback = callback;
    }

    @Override
    public final void run() {
        if (this.callback != null) {
            LauncherCallbacks callback = this.callback;
        }
    }
}
