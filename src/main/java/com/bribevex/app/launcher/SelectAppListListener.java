/*
 * Receives reset, selection-count and chosen-app events from the app list.
 */
package com.bribevex.app.launcher;

import java.util.ArrayList;

public interface SelectAppListListener {
    void onReset();

    void onCountChanged(int selectedCount, int totalCount);

    void onAppsChanged(ArrayList<AppInfo> apps);
}
