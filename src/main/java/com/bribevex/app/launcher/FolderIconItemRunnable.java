/*
 * Deferred task that, when run, binds the given titled item to the folder icon through bindItem,
 * so the bind can be posted and done later.
 */
package com.bribevex.app.launcher;

final class FolderIconItemRunnable implements Runnable {
    final FolderIcon folderIcon;
    private final TitledItemInfo item;

    FolderIconItemRunnable(FolderIcon folderIcon, TitledItemInfo item) {
        super();
        this.folderIcon = folderIcon;
        this.item = item;
    }

    @Override
    public final void run() {
        folderIcon.bindItem(item);
    }
}
