/*
 * Default SelectAppCallback. onReset, onAppsChanged, onHide and onVisibilityChanged do nothing but
 * can be overridden. The final methods ignore count changes, return null items, title and footer,
 * and report the picker as editable.
 */
package com.bribevex.app.launcher;

import java.util.ArrayList;

public class NoOpSelectAppCallback implements SelectAppCallback {
    @Override
    public void onReset() {}

    @Override
    public void onAppsChanged(ArrayList<AppInfo> apps, CharSequence title) {}

    @Override
    public final void onCountChanged(int selectedCount, int totalCount) {
    }

    @Override
    public final ArrayList<? extends ItemInfo> getItems() {
        return null;
    }

    @Override
    public final CharSequence getTitle() {
        return null;
    }

    @Override
    public final BaseFolderInfo getFooter() {
        return null;
    }

    @Override
    public void onHide() {}

    @Override
    public void onVisibilityChanged(boolean visible) {}

    @Override
    public final boolean isEditable() {
        return true;
    }
}
