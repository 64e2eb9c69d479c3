/*
 * Handles clicks on built-in widget items by asking the launcher to add a custom widget, the
 * search bar or an app shortcut, depending on the item's target class. Any exception from these
 * launcher calls is printed and swallowed, so a failed click leaves the desktop unchanged.
 */
package com.bribevex.app.launcher.shortcutmenu;

import android.content.ComponentName;
import android.view.View;

import com.bribevex.app.launcher.menu.searchmenu.SearchMenu;
import com.bribevex.app.launcher.ShortcutItemInfo;

final class ShortcutClassClickListener implements View.OnClickListener {

    final ShortcutMenu owner;
    private Class<?> componentClass;

    public ShortcutClassClickListener(ShortcutMenu shortcutMenu, Class<?> componentClass) {
        owner = shortcutMenu;
        this.componentClass = componentClass;
    }

    public final void onClick(View view) {
        try {
            // ShortcutItemInfo subclasses are added as custom widgets by class name. SearchMenu
            // adds the search bar, and any other class becomes an app shortcut component.
            if (ShortcutItemInfo.class.isAssignableFrom(componentClass)) {
                owner.launcher.addCustomWidget(componentClass.getName(), view);
            } else {
                if (componentClass.getName().equals(SearchMenu.class.getName())) {
                    owner.launcher.addSearchBar();
                } else {
                    // The component uses the menu context's package and the target class.
                    ComponentName name = new ComponentName(owner.context,
                            componentClass);
                    owner.launcher.addAppShortcut(name, view);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
