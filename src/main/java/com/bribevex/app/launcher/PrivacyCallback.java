/*
 * Called from PrivacyView clicks; onItemsUpdated receives two newly built lists, and
 * onItemSelected follows only a start that did not throw.
 */
package com.bribevex.app.launcher;

import java.util.ArrayList;

/**
 * What PrivacyView tells its owner: the launcher (AppChangeCallback) or the privacy dialog of the
 * settings.
 */
public interface PrivacyCallback {

    /**
     * The privacy view is done and may be closed.
     */
    void close();

    /**
     * The hidden apps were edited: the list before and the list after.
     */
    void onItemsUpdated(ArrayList<AppInfo> oldApps, ArrayList<AppInfo> newApps);

    void onItemSelected(AppInfo item);
}
