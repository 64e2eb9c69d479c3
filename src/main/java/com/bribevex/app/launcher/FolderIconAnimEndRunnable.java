/*
 * Posted work that finishes adding an item to a folder icon at the given index, then clears the
 * icon's pendingAdd and animating flags.
 */
package com.bribevex.app.launcher;

final class FolderIconAnimEndRunnable implements Runnable {
    final FolderIcon folderIcon;

    private final ItemInfo item;
    private final int index;

    FolderIconAnimEndRunnable(FolderIcon folderIcon, ItemInfo item, int index) {
        this.folderIcon = folderIcon;
        this.item = item;
        this.index = index;
    }

    @Override
    public final void run() {
        FolderIcon.completeAddItem(folderIcon, item, index);
        folderIcon.pendingAdd = false;
        folderIcon.animating = false;
    }
}
