/*
 * Contract between the app picker and its host. The host supplies items, title, footer and
 * editability, and is told about counts, chosen apps, visibility, hiding and resets.
 */
package com.bribevex.app.launcher;

import java.util.ArrayList;

public interface SelectAppCallback {
    void onCountChanged(int selectedCount, int totalCount);

    ArrayList<? extends ItemInfo> getItems();

    void onAppsChanged(ArrayList<AppInfo> apps, CharSequence title);

    CharSequence getTitle();

    BaseFolderInfo getFooter();

    void onHide();

    void onVisibilityChanged(boolean visible);

    void onReset();

    boolean isEditable();
}
