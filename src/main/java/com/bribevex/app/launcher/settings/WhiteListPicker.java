/*
 * Listener for the white list SelectAppList. It reformats the dialog title as the selection count
 * changes and closes the dialog on reset. On a confirmed selection it clears
 * AdvancedActivity.whiteList, starts a WhiteListSaver to refill and store it, and closes the
 * dialog without waiting for that thread.
 */
package com.bribevex.app.launcher.settings;

import com.bribevex.app.launcher.AppInfo;
import com.bribevex.app.launcher.SelectAppListListener;

import java.util.ArrayList;

final class WhiteListPicker implements SelectAppListListener {
    final AdvancedActivity activity;
    /**
     * Format string taking the selected and total counts, the same one used for the dialog's first
     * title.
     */
    private final String saveMessage;

    WhiteListPicker(AdvancedActivity advancedActivity, String saveMessage) {
        this.activity = advancedActivity;
        this.saveMessage = saveMessage;
    }

    @Override
    public final void onCountChanged(int selectedCount, int totalCount) {
        String title = String.format(this.saveMessage, selectedCount, totalCount);
        this.activity.selectAppList.setTitle(title);
    }

    @Override
    public final void onReset() {
        this.activity.dismissWhiteListDialog();
    }

    @Override
    public final void onAppsChanged(ArrayList<AppInfo> apps) {
        this.activity.whiteList.clear();
        new WhiteListSaver(this.activity, "saveWhiteList", apps).start();
        this.activity.dismissWhiteListDialog();
    }
}
