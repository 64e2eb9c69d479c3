package com.bribevex.app.launcher;

final class HotseatFolderIconMoveAlt implements Runnable {

    final Hotseat hotseat;
    private final FolderIcon folderIcon;

    HotseatFolderIconMoveAlt(Hotseat hotseat, FolderIcon icon) {
        this.hotseat = hotseat;
        this.folderIcon = icon;
    }

    /**
     * The current workspace page gets -1, -1 first, then the hotseat gets the folder's cell.
     */
    public final void run() {
        CellLayout workspace = hotseat.launcher.getWorkspace().getCurrentCellLayout();
        hotseat.onDropPostMove(workspace, -1, -1);
        hotseat.onDropPostMove(hotseat.hotseatLayout, folderIcon.folderInfo.cellX, folderIcon.folderInfo.cellY);
    }
}
