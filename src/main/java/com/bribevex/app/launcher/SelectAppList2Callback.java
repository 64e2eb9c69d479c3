/*
 * Connects the app picker's callbacks to SelectAppList2. Counts are shown in the panel title, a
 * confirmed selection replaces the list's selected apps and closes the panel, and a reset only
 * closes it. It supplies no items, title or footer and reports the picker as not editable.
 */
package com.bribevex.app.launcher;

import java.util.ArrayList;

final class SelectAppList2Callback implements SelectAppCallback {
    final SelectAppList2 selectAppList;

    SelectAppList2Callback(final SelectAppList2 selectAppList) {
        this.selectAppList = selectAppList;
    }

    @Override
    public final void onCountChanged(int selectedCount, int totalCount) {
        // The choose_applications string takes the selected count and then the total count as its
        // format arguments.
        this.selectAppList.appPanel.titleView.setText(this.selectAppList.context.getResources().getString(R.string.choose_applications, selectedCount, totalCount));
    }

    @Override
    public final void onHide() {
    }

    @Override
    public final void onVisibilityChanged(boolean visible) {
    }

    @Override
    public final void onReset() {
        SelectAppList2.closePanel(this.selectAppList);
    }

    @Override
    public final CharSequence getTitle() {
        return null;
    }

    @Override
    public final void onAppsChanged(ArrayList<AppInfo> selectedApps, CharSequence title) {
        this.selectAppList.appPanel.setApps(selectedApps, null);
        // The listener receives the old selection first and the new list second, before the old
        // selection is replaced, so both are available to it.
        if (this.selectAppList.selectionCallback != null) {
            this.selectAppList.selectionCallback.onSelectionChanged(this.selectAppList.selectedApps, selectedApps);
        }
        this.selectAppList.selectedApps.clear();
        this.selectAppList.selectedApps.addAll(selectedApps);
        this.selectAppList.showSelectedApps(this.selectAppList.selectedApps);
        SelectAppList2.closePanel(this.selectAppList);
    }

    @Override
    public final BaseFolderInfo getFooter() {
        return null;
    }

    @Override
    public final ArrayList<? extends ItemInfo> getItems() {
        return null;
    }

    @Override
    public final boolean isEditable() {
        return false;
    }
}
