/*
 * Adds the sail widget named by the clicked item's componentName to the launcher, passing the
 * clicked view along.
 */
package com.bribevex.app.launcher.shortcutmenu;

import android.view.View;

final class ShortcutComponentClickListener implements View.OnClickListener {

    final ShortcutMenu owner;
    private ShortcutItem item;

    public ShortcutComponentClickListener(ShortcutMenu shortcutMenu,
            ShortcutItem item) {
        owner = shortcutMenu;
        this.item = item;
    }

    public final void onClick(View view) {
        owner.launcher.addSailWidget(item.componentName, view);
    }
}
