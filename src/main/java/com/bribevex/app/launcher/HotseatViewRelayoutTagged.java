package com.bribevex.app.launcher;

import android.view.View;

final class HotseatViewRelayoutTagged implements Runnable {

    final Hotseat hotseat;
    private final View view;

    HotseatViewRelayoutTagged(Hotseat hotseat, View view) {
        this.hotseat = hotseat;
        this.view = view;
    }

    /**
     * Views without a tag are skipped. The current workspace page is passed -1, -1 first, then the
     * hotseat gets the item's cell.
     */
    public final void run() {
        CellLayout workspace = this.hotseat.launcher.getWorkspace().getCurrentCellLayout();

        ItemInfo item = (ItemInfo) view.getTag();

        if (item != null) {
            hotseat.onDropPostMove(workspace, -1, -1);
            hotseat.onDropPostMove(hotseat.hotseatLayout, item.cellX, item.cellY);
        }

    }
}
