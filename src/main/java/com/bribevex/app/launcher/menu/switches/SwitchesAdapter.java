/*
 * Adapts the switch items held by ItemListAdapter to the drag grid, handing back each item's own
 * view sized to the grid's current item width and height.
 */
package com.bribevex.app.launcher.menu.switches;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import com.bribevex.app.ItemListAdapter;

public final class SwitchesAdapter extends ItemListAdapter {
    private Context context;
    private SwitchesDragGridView gridView;

    public SwitchesAdapter(Context context, SwitchesDragGridView gridView) {
        this.context = context;
        this.gridView = gridView;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        SwitchGridItem sw = (SwitchGridItem) getItems().get(position);
        // convertView is not reused; each switch returns the one view it holds, so an item's view
        // is never shared with another position.
        View view = sw.getView();
        AbsListView.LayoutParams params = new AbsListView.LayoutParams(this.gridView.getItemWidth(), this.gridView.getItemHeight());
        view.setLayoutParams(params);
        if (sw.getCategory() == SwitchCategory.COMMON_SETTING && this.gridView.getMode() == EditMode.EDIT) {
            this.gridView.getNumColumns();
        }
        return view;
    }
}
