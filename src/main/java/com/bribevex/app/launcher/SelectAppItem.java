/*
 * One picker entry: an app plus a mutable checked flag, tied to the layout that created it.
 */
package com.bribevex.app.launcher;

final class SelectAppItem {
    final SelectAppLayout layout;
    public AppInfo app;
    public boolean checked;

    public SelectAppItem(final SelectAppLayout layout, final AppInfo app, final boolean checked) {
        this.layout = layout;
        this.checked = checked;
        this.app = app;
    }
}
