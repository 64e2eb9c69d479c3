/*
 * Backs a DragGridView with a list of GridItem tiles and uses each position as its id; subclasses
 * supply getView.
 */
package com.bribevex.app;

import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter over the tiles of a {@link DragGridView}; subclasses make the views.
 */
public abstract class ItemListAdapter extends BaseAdapter {
    private List<GridItem> items = new ArrayList<GridItem>();

    public List<GridItem> getItems() {
        return items;
    }

    public void setItems(List<GridItem> items) {
        // Keeps the caller's list itself, so DragGridView's swaps on getItems change that same
        // list.
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public GridItem getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids follow positions, so after a swap the two tiles exchange ids.
        return position;
    }
}
