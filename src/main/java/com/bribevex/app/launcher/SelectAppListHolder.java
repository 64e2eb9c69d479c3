/*
 * Row holder stored in a list row's tag. It caches the chosen mark and the title view, which also
 * carries the icon.
 */
package com.bribevex.app.launcher;

import android.widget.ImageView;
import android.widget.TextView;

final class SelectAppListHolder {
    final SelectAppList list;
    public ImageView chosenView;
    public TextView titleView;

    public SelectAppListHolder(final SelectAppList list, final ImageView chosenView, final TextView titleView) {
        this.list = list;
        this.chosenView = chosenView;
        this.titleView = titleView;
    }
}
