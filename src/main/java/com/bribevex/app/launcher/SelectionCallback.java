/*
 * Notified when the selected set of apps is replaced or when a single app is picked.
 */
package com.bribevex.app.launcher;

import java.util.ArrayList;

public interface SelectionCallback {
    void onSelectionChanged(ArrayList<AppInfo> selectedApps, ArrayList<AppInfo> unselectedApps);

    void onAppSelected(AppInfo app);
}
