/*
 * One list entry: an app and its checked flag, which clicks toggle in place.
 */
package com.bribevex.app.launcher;

final class SelectAppListItem {
    final SelectAppList list;
    public AppInfo app;
    public boolean checked;

    public SelectAppListItem(final SelectAppList list, final AppInfo app, final boolean checked) {
        this.list = list;
        this.checked = checked;
        this.app = app;
    }
}
