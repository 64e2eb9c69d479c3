/*
 * Holds a tile's context, its built view and two optional listeners. The grid calls onClick and
 * onLongClick, which forward to toggle and openSettings when a listener is set and do nothing
 * otherwise. Subclasses must build view before calling setClickListener, because that call copies
 * view into itemView and tile.
 */
package com.bribevex.app;

import android.content.Context;
import android.view.View;

/**
 * One tile of a {@link DragGridView}. Subclasses build {@link #view}; the tile's click and long
 * press go to the listeners set after that. {@link #itemView} and {@link #tile} are the same view
 * under the names the tiles use, and {@link #itemContext} the same context.
 */
public abstract class GridItem {
    public Context context;
    public Context itemContext;
    public View view;
    public View itemView;
    public View tile;

    private ClickListener clickListener;
    private LongClickListener longClickListener;
    /**
     * Starts true and nothing in this class changes it.
     */
    private boolean editable = true;

    public GridItem(Context context) {
        this.context = context;
        this.itemContext = context;
    }

    public View getView() {
        return view;
    }

    public boolean isEditable() {
        return editable;
    }

    /**
     * Also publishes the built view under its other names.
     */
    public void setClickListener(ClickListener listener) {
        this.clickListener = listener;
        // Copies the current reference only, so a view assigned to view later is not seen under
        // itemView or tile.
        this.itemView = view;
        this.tile = view;
    }

    public void setLongClickListener(LongClickListener listener) {
        this.longClickListener = listener;
    }

    /**
     * Called by the grid on a tap.
     */
    public void onClick() {
        // With no listener set, the tap is ignored.
        if (clickListener != null) {
            clickListener.toggle();
        }
    }

    /**
     * Called when the tile is put into the grid (e.g. to start listening for its setting).
     */
    public abstract void enable();

    /**
     * Long press in normal mode: opens the tile's settings screen.
     */
    public void onLongClick() {
        // With no listener set, the long press is still consumed by the grid but does nothing.
        if (longClickListener != null) {
            longClickListener.openSettings();
        }
    }
}
