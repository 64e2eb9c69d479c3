/*
 * Posted by AppFolderClassifier.applyFolders once per folder. When run, it binds the shared folder
 * list for pages page to page + 1, and does nothing without a callback.
 */
package com.bribevex.app.launcher;

import java.util.ArrayList;

final class FolderPageRunnable implements Runnable {
    final AppFolderClassifier classifier;
    private final ArrayList items;
    private final LauncherCallbacks callback;
    private final int page;

    FolderPageRunnable(AppFolderClassifier classifier, LauncherCallbacks callback, ArrayList items, int page) {
        this.classifier = classifier;
        this.callback = callback;
        this.items = items;
        this.page = page;
    }

    @Override
    public final void run() {
        if (callback != null) {
            callback.bindItems(items, page, page + 1);
        }
    }
}
