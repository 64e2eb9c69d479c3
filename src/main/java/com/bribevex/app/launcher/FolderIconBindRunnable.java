/*
 * Deferred task that, when run, binds the given shortcut to the folder icon through bindShortcut.
 */
package com.bribevex.app.launcher;

final class FolderIconBindRunnable implements Runnable {
    final FolderIcon folderIcon;
    private final ShortcutInfo shortcut;

    FolderIconBindRunnable(FolderIcon folderIcon, ShortcutInfo shortcut) {
        this.folderIcon = folderIcon;
        this.shortcut = shortcut;
    }

    @Override
    public final void run() {
        folderIcon.bindShortcut(shortcut);
    }
}
