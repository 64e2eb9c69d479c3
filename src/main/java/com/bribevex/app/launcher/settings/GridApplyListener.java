/*
 * OK button of the workspace row dialog. It dismisses the dialog, saves "4" as the row setting
 * through WorkspaceGridPrefs and selects option 0 in the activity's grid fragment, which must
 * already be set.
 */
package com.bribevex.app.launcher.settings;

import android.content.DialogInterface;

import com.bribevex.app.launcher.WorkspaceGridPrefs;

final class GridApplyListener implements DialogInterface.OnClickListener {
    final AdvancedActivity activity;

    GridApplyListener(AdvancedActivity advancedActivity) {
        this.activity = advancedActivity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        WorkspaceGridPrefs.saveRowSetting(this.activity, "4");
        this.activity.gridFragment.selectGridOption(0);
    }
}
