/*
 * Mutable bucket that pairs a category title and key with the list of AppInfo items added to it.
 */
package com.bribevex.app.folder.category;

import com.bribevex.app.launcher.AppInfo;

import java.util.ArrayList;

/**
 * The apps AppFolderClassifier puts into one category folder, with the category's title and key.
 */
public class FolderBucket {

    public String title;

    public String key;

    /**
     * The reference is final, but the list itself can be changed by any caller.
     */
    public final ArrayList<AppInfo> apps = new ArrayList<AppInfo>();

    public final void add(AppInfo app) {
        apps.add(app);
    }
}
