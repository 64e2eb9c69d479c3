/*
 * Orders views by the cellX of their ItemInfo tags, ascending; a tag of another type fails the
 * cast.
 */
package com.bribevex.app.launcher;

import android.view.View;

import java.util.Comparator;

final class HotseatCellOrderComparator implements Comparator<View> {

    final Hotseat hotseat;

    HotseatCellOrderComparator(Hotseat hotseat) {
        this.hotseat = hotseat;
    }

    @Override
    public final int compare(View view1, View view2) {
        ItemInfo item1 = (ItemInfo) view1.getTag();
        ItemInfo item2 = (ItemInfo) view2.getTag();

        // Cells 3 and 1 give 2, so the first view sorts after the second.
        return item1.cellX - item2.cellX;
    }

}
