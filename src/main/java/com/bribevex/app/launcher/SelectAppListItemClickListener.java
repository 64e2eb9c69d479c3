/*
 * Handles taps in the app list. In multi-select mode it toggles the tapped entry and its mark and
 * reports the new count. In single-select mode it hands the listener a list holding one app.
 */
package com.bribevex.app.launcher;

import android.view.View;
import android.widget.AdapterView;

import java.util.ArrayList;

final class SelectAppListItemClickListener implements AdapterView.OnItemClickListener {
    final SelectAppList list;

    SelectAppListItemClickListener(final SelectAppList list) {
        this.list = list;
    }

    @Override
    public final void onItemClick(final AdapterView<?> adapterView, final View view, final int position, final long id) {
        final SelectAppListItem item = this.list.adapter.getEntry(position);
        if (this.list.multiSelect) {
            // The tapped row's holder updates the mark at once, without a rebind through the
            // adapter.
            final SelectAppListHolder selectAppListHolder = (SelectAppListHolder)view.getTag();
            if (item.checked) {
                // checkedCount moves with the flag. With 3 of 7 checked, checking a fourth app
                // reports 4 and 7.
                --this.list.checkedCount;
                item.checked = false;
                selectAppListHolder.chosenView.setVisibility(View.GONE);
            } else {
                ++this.list.checkedCount;
                item.checked = true;
                selectAppListHolder.chosenView.setVisibility(View.VISIBLE);
            }
            if (this.list.listener != null) {
                this.list.listener.onCountChanged(this.list.checkedCount, this.list.totalCount);
            }
        } else if (this.list.listener != null) {
            // A single-select tap picks this one app.
            final SelectAppListListener listener = this.list.listener;
            final ArrayList<AppInfo> apps = new ArrayList<AppInfo>();
            apps.add(item.app);
            listener.onAppsChanged(apps);
        }
    }
}
