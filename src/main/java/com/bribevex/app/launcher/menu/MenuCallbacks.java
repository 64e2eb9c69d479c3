/*
 * Actions LauncherMenu triggers from its item clicks, one method per menu item; the implementation
 * is passed to its constructor.
 */
package com.bribevex.app.launcher.menu;

/**
 * Callback interface for menu actions.
 *
 */
public interface MenuCallbacks {

    public void openStyleSettings();

    public void openWallpaper();

    public void openScreens();

    public void openPreferences();

    public void openSystemSettings();

    public void showFeedback();

}
