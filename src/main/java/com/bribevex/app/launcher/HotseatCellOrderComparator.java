package com.bribevex.app.launcher;

import android.view.View;

import java.util.Comparator;

final class HotseatCellOrderComparator implements Comparator<View> {

    final Hotseat hotseat;

    HotseatCellOrderComparator(Hotseat hotseat) {
        this.hotseat = hotseat;
    }

    /**
     * Orders views by cellX only, and both views must carry an ItemInfo tag. Subtraction cannot
     * overflow for cell indices.
     */
    @Override
    public final int compare(View area1, View area2) {
        ItemInfo item1 = (ItemInfo) area1.getTag();
        ItemInfo item2 = (ItemInfo) area2.getTag();

        return item1.cellX - item2.cellX;
    }

}
