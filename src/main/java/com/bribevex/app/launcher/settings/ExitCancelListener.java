/*
 * Cancel button of AdvancedActivity's exit dialog. It logs the exit-cancel analytics event and
 * dismisses the dialog, leaving the launcher running.
 */
package com.bribevex.app.launcher.settings;

import android.content.DialogInterface;

import com.umeng.analytics.MobclickAgent;

final class ExitCancelListener implements DialogInterface.OnClickListener {
    final AdvancedActivity activity;

    ExitCancelListener(AdvancedActivity advancedActivity) {
        this.activity = advancedActivity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        MobclickAgent.onEvent(this.activity, "desktop_settings_advanced_exit_cancel");
        dialog.dismiss();
    }
}
