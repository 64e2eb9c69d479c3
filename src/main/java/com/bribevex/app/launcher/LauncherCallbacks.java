/*
 * Declares the launcher side of the model's protocol. A load calls startBinding and
 * ensureScreenCount, then bindItems over successive slices, bindFolders, one bindAppWidget per
 * widget, finishBindingItems and finally bindAllApplications. Package changes arrive through the
 * bindApps methods and always end with bindPackagesUpdated.
 */
package com.bribevex.app.launcher;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * What the model calls on the launcher: binding the workspace and the drawer, and package
 * changes. Binding runs on the UI thread through the model's DeferredHandler.
 */
public interface LauncherCallbacks {

    /** True when the launcher is paused and will load on resume instead of now. */
    boolean setLoadOnResume();

    int getCurrentWorkspaceScreen();

    /** Adds workspace pages until there are count of them. */
    void ensureScreenCount(int count);

    void startBinding();

    /** Binds items[start, end). */
    void bindItems(ArrayList<ItemInfo> items, int start, int end);

    void bindFolders(HashMap<Long, FolderInfo> folders);

    void bindAppWidget(LauncherAppWidgetInfo item);

    void bindSailWidget(SailWidgetItem item);

    void finishBindingItems();

    void bindAllApplications(ArrayList<AllAppsItem> apps);

    void bindAppsAdded(ArrayList<AppInfo> apps);

    void bindAppsUpdated(ArrayList<AppInfo> added, ArrayList<AppInfo> removed);

    void bindAppsChanged(ArrayList<AppInfo> apps);

    /**
     * permanent is true for a removed package and false for one whose storage went away, whose
     * entries stay marked missing.
     */
    void bindAppsRemoved(ArrayList<AppInfo> apps, boolean permanent);

    void bindPackagesUpdated();

    boolean isAllAppsVisible();

    void refreshWorkspace();

    /** Asks the recommendation server for the apps to show on the workspace. */
    void loadRecommendApps();
}
