/*
 * Shows GridItem tiles through an ItemListAdapter and turns grid taps and long presses into each
 * tile's onClick and onLongClick. Callers set the adapter, then call initGrid, then setItems,
 * which also enables every tile. A drag starts only when startEditMode gets a tile's view. From
 * then on onTouchEvent swallows every touch until the finger lifts, and a release over a different
 * tile swaps the two entries in the adapter's list.
 */
package com.bribevex.app;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListAdapter;

import java.util.Collections;
import java.util.List;

/**
 * Grid of {@link GridItem} tiles: a tap runs the tile's click, a long press its long click. In
 * edit mode a tile can be dragged onto another to swap the two.
 */
public class DragGridView extends GridView implements AdapterView.OnItemClickListener,
        AdapterView.OnItemLongClickListener {
    /**
     * Set only when setAdapter gets an ItemListAdapter, and left unchanged for any other adapter
     * type. The click, long-click, setItems and drop code all read it.
     */
    protected ItemListAdapter adapter;

    /** Screen positions of the tiles, captured per edit session; null until then. */
    protected List<int[]> itemLocations;

    private View draggedView;
    /**
     * Adapter position of the lifted tile; INVALID_POSITION when no drag is in progress.
     */
    private int draggedPosition = INVALID_POSITION;

    public DragGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setAdapter(ListAdapter listAdapter) {
        super.setAdapter(listAdapter);
        if (listAdapter instanceof ItemListAdapter) {
            adapter = (ItemListAdapter) listAdapter;
        }
    }

    /**
     * Routes taps and long presses to this grid; call after setAdapter.
     */
    public void initGrid() {
        setOnItemClickListener(this);
        setOnItemLongClickListener(this);
    }

    /**
     * Shows the tiles and enables each.
     */
    public void setItems(List<GridItem> items) {
        adapter.setItems(items);
        for (GridItem item : items) {
            item.enable();
        }
    }

    public int getItemWidth() {
        return getColumnWidth();
    }

    /**
     * Tiles are as tall as their content.
     */
    public int getItemHeight() {
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        adapter.getItem(position).onClick();
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        adapter.getItem(position).onLongClick();
        return true;
    }

    /**
     * Lifts the pressed tile; it is dropped where the finger is released.
     */
    public void startEditMode(View view) {
        // getPositionForView gives INVALID_POSITION for a view that is not a child of this grid,
        // and then nothing is lifted.
        draggedPosition = getPositionForView(view);
        if (draggedPosition != INVALID_POSITION) {
            draggedView = view;
            // Half alpha marks the lifted tile; onTouchEvent restores it on release or cancel.
            view.setAlpha(0.5f);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Outside a drag the grid handles touches as usual. During a drag every event is consumed,
        // so the grid neither scrolls nor fires clicks.
        if (draggedView == null) {
            return super.onTouchEvent(event);
        }
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            // pointToPosition returns INVALID_POSITION when the release point is between tiles or
            // outside them.
            int target = pointToPosition((int) event.getX(), (int) event.getY());
            draggedView.setAlpha(1f);
            // A cancel, a drop off the tiles or a drop on the lifted tile itself only restores
            // alpha. For example, dragging position 2 onto 5 swaps list entries 2 and 5, and every
            // other tile keeps its position.
            if (action == MotionEvent.ACTION_UP && target != INVALID_POSITION && target != draggedPosition) {
                // Swaps in place in the adapter's own list, so the list passed to setItems must
                // support set.
                Collections.swap(adapter.getItems(), draggedPosition, target);
                adapter.notifyDataSetChanged();
                // The swap changes which tile sits where, so the cached locations are cleared.
                itemLocations = null;
            }
            // Drag state is cleared after any up or cancel, even when no swap happened.
            draggedView = null;
            draggedPosition = INVALID_POSITION;
        }
        return true;
    }
}
