/*
 * A static registry that lives for the whole process. The getters return the live maps, so a
 * change made through one caller is seen by every other caller. HashMap provides no
 * synchronization of its own.
 */
package com.bribevex.app.launcher;

import java.util.HashMap;

/**
 * The drawer's items and folders, each keyed by its item id. AppsCustomizePagedView fills both
 * maps when it is given the apps.
 */
public final class AllAppsData {

    private static final HashMap<Long, AllAppsItem> items = new HashMap<Long, AllAppsItem>();

    private static final HashMap<Long, DrawerFolderInfo> folders = new HashMap<Long, DrawerFolderInfo>();

    private AllAppsData() {
    }

    public static HashMap<Long, AllAppsItem> getItems() {
        return items;
    }

    public static HashMap<Long, DrawerFolderInfo> getFolders() {
        return folders;
    }
}
