/*
 * Cancel button of AdvancedActivity's reset dialog. It dismisses the dialog and logs the
 * reset-cancel analytics event; nothing is reset and the activity stays open.
 */
package com.bribevex.app.launcher.settings;

import android.content.DialogInterface;

import com.umeng.analytics.MobclickAgent;

final class ResetCancelListener implements DialogInterface.OnClickListener {
    final AdvancedActivity activity;

    ResetCancelListener(AdvancedActivity advancedActivity) {
        this.activity = advancedActivity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        MobclickAgent.onEvent(this.activity, "desktop_settings_advanced_reset_cancel");
    }
}
