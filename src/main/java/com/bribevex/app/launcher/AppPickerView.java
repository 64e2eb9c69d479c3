/*
 * A folder's app picker built entirely in code. The constructor fills the screen, builds the child
 * views and then binds the folder callback, in that order. show adds the view to the drag layer,
 * picks the apps to offer, checks the folder's current items and only then lets the base class
 * show it. show depends on the callback that the constructor set.
 */
package com.bribevex.app.launcher;

import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Collections;

/**
 * The app picker of a folder: a SelectAppLayout built in code for the folder's callback, so that
 * Launcher.closeSelectAppLayout closes it too. It offers the apps the launcher's picker offers
 * for that folder.
 */
public class AppPickerView extends SelectAppLayout {

    public AppPickerView(Launcher launcher, SelectAppCallback callback) {
        super(launcher, null);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        setupViews();
        setRequest(callback);
    }

    /**
     * Joins the drag layer with the folder's apps checked. Hidden apps are offered only for a
     * drawer folder or while the drawer shows.
     */
    @Override
    public void show() {
        launcher.getDragLayer().addView(this);
        setMode(callback.isEditable());
        BaseFolderInfo folder = callback.getFooter();
        ArrayList<AppInfo> candidates = new ArrayList<AppInfo>();
        for (AppInfo app : launcher.getModel().allApps.getAll()) {
            // Example: a hidden app is offered when the folder's type is 1 or when the drawer is
            // visible. For any other folder opened from the desktop it is skipped.
            if (!app.hidden || (folder != null && folder.type == 1) || launcher.isAllAppsVisible()) {
                candidates.add(app);
            }
        }
        // The candidates are ordered by app name, whatever order the model keeps them in.
        Collections.sort(candidates, LauncherModel.APP_NAME_COMPARATOR);
        setData(callback.getItems(), candidates);
        super.show();
    }
}
