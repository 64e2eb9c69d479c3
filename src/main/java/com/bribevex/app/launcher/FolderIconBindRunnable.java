package com.bribevex.app.launcher;

/**
 * Binds a shortcut to the folder icon when the runnable runs.
 */
final class FolderIconBindRunnable implements Runnable {
    final FolderIcon folderIcon;
    private final ShortcutInfo folderInfo;

    FolderIconBindRunnable(FolderIcon folderIcon, ShortcutInfo shortcutInfo) {
        this.folderIcon = folderIcon;
        this.folderInfo = shortcutInfo;
    }

    @Override
    public final void run() {
        folderIcon.bindShortcut(folderInfo);
    }
}
