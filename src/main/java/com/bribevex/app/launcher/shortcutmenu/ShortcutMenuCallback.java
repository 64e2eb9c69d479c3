/*
 * Receives the three actions that ShortcutActionClickListener dispatches by title.
 */
package com.bribevex.app.launcher.shortcutmenu;

public interface ShortcutMenuCallback {
    void addSystemWidget();

    void addSystemShortcut();

    void addFolder();
}
