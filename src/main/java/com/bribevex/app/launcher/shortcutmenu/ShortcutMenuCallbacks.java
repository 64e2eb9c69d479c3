/*
 * Bridges the menu-facing callback names to Launcher's own actions through default methods, so an
 * implementer writes only the Launcher-named methods. Each default forwards one call to exactly
 * one of them, with no checks or extra steps.
 */
package com.bribevex.app.launcher.shortcutmenu;

import com.bribevex.app.launcher.menu.MenuCallbacks;

/**
 * Launcher's side of the launcher menu and the shortcut menu, under Launcher's own names. The
 * menus' names (ShortcutMenuCallback, MenuCallbacks) lead to them.
 */
public interface ShortcutMenuCallbacks extends ShortcutMenuCallback, MenuCallbacks {

    void pickAppWidget();

    void pickShortcut();

    void createNewFolder();

    void showShortcutMenuFromMenu();

    void pickWallpaper();

    void openDesktopSettings();

    void openFeedback();

    @Override
    default void addSystemWidget() {
        pickAppWidget();
    }

    @Override
    default void addSystemShortcut() {
        pickShortcut();
    }

    @Override
    default void addFolder() {
        createNewFolder();
    }

    /**
     * The style-settings entry opens the shortcut menu.
     */
    @Override
    default void openStyleSettings() {
        showShortcutMenuFromMenu();
    }

    @Override
    default void openWallpaper() {
        pickWallpaper();
    }

    @Override
    default void openPreferences() {
        openDesktopSettings();
    }

    @Override
    default void showFeedback() {
        openFeedback();
    }

    /** Sets the current page again, then enters the screen manager. */
    void refreshCurrentScreen();

    /**
     * Opening the screen manager goes through refreshCurrentScreen.
     */
    @Override
    default void openScreens() {
        refreshCurrentScreen();
    }
}
