/*
 * List adapter for the app list in single-select or multi-select mode, holding one entry per app
 * with its own checked flag. setApps rebuilds the entries with checked apps first, recomputes the
 * list's checkedCount and totalCount, reports the new size and scrolls to the first unchecked row.
 * The click listener flips entries in place, and getCheckedApps collects the checked ones.
 */
package com.bribevex.app.launcher;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

final class SelectAppListAdapter extends BaseAdapter {
    final SelectAppList list;
    private LayoutInflater inflater;
    private ArrayList<SelectAppListItem> items = new ArrayList<>();

    @Override
    public final Object getItem(final int position) {
        // There are no header rows here, so a position equals its entry index.
        return this.getEntry(position);
    }

    public SelectAppListAdapter(final SelectAppList list, final Context context) {
        super();
        this.list = list;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public final int getCount() {
        return this.items.size();
    }

    public final ArrayList<AppInfo> getCheckedApps() {
        final ArrayList<AppInfo> checkedApps = new ArrayList<AppInfo>();
        final int size = this.items.size();
        for (int i = 0; i < size; ++i) {
            final SelectAppListItem selectAppListItem = this.items.get(i);
            if (selectAppListItem.checked) {
                checkedApps.add(selectAppListItem.app);
            }
        }
        return checkedApps;
    }

    /**
     * With 3 checked and 4 other apps, entries 0 to 2 are checked, checkedCount is 3, totalCount
     * is 7, and the list scrolls to row 3, the first unchecked row.
     */
    public final void setApps(final ArrayList<AppInfo> checkedApps, final ArrayList<AppInfo> otherApps) {
        this.items.clear();
        this.list.checkedCount = 0;
        this.list.totalCount = 0;
        if (checkedApps != null) {
            final int size = checkedApps.size();
            for (int i = 0; i < size; ++i) {
                this.items.add(new SelectAppListItem(this.list, checkedApps.get(i), true));
            }
            this.list.checkedCount += size;
            this.list.totalCount += size;
        }
        if (otherApps != null) {
            final int size = otherApps.size();
            for (int i = 0; i < size; ++i) {
                this.items.add(new SelectAppListItem(this.list, otherApps.get(i), false));
            }
            this.list.totalCount += size;
        }
        // The list is told the new entry count before the view is invalidated and scrolled.
        this.list.onItemCountChanged(this.items.size());
        this.notifyDataSetInvalidated();
        this.list.listView.setSelection(this.list.checkedCount);
    }

    public final SelectAppListItem getEntry(final int index) {
        return this.items.get(index);
    }

    @Override
    public final long getItemId(final int position) {
        return position;
    }

    @Override
    public final View getView(final int position, View convertView, final ViewGroup parent) {
        SelectAppListHolder selectAppListHolder;
        // With no entries, the recycled view is returned as it was passed in.
        if (!this.items.isEmpty()) {
            // A recycled view is taken to carry a holder tag, since every row inflated here gets
            // one.
            if (convertView == null) {
                convertView = this.inflater.inflate(R.layout.application_selectable, null, false);
                selectAppListHolder = new SelectAppListHolder(this.list, (ImageView)convertView.findViewById(R.id.chosen), (TextView)convertView.findViewById(R.id.content));
                convertView.setTag(selectAppListHolder);
            }
            else {
                selectAppListHolder = (SelectAppListHolder)convertView.getTag();
            }
            final SelectAppListItem selectAppListItem = this.items.get(position);
            int chosenViewVisibility;
            // The chosen mark shows only in multi-select mode. In single-select mode a checked
            // entry looks like any other.
            if (this.list.multiSelect && selectAppListItem.checked) {
                chosenViewVisibility = View.VISIBLE;
            }
            else {
                chosenViewVisibility = View.GONE;
            }
            selectAppListHolder.chosenView.setVisibility(chosenViewVisibility);
            final AppInfo app = selectAppListItem.app;
            // The icon sits above the title as a top compound drawable on the same text view.
            selectAppListHolder.titleView.setCompoundDrawablesWithIntrinsicBounds(null, new FastBitmapDrawable(app.icon), null, null);
            selectAppListHolder.titleView.setText(selectAppListItem.app.title);
        }
        return convertView;
    }

    /**
     * Clears the entries without touching the counters or notifying the list.
     */
    public final void clear() {
        this.items.clear();
    }
}
