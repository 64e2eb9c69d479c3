/*
 * OK button of AdvancedActivity's exit dialog. It logs the exit event, asks LauncherApplication to
 * finish all its activities, and then calls Process.killProcess.
 */
package com.bribevex.app.launcher.settings;

import android.content.DialogInterface;
import android.os.Process;

import com.bribevex.app.launcher.LauncherApplication;
import com.umeng.analytics.MobclickAgent;

final class ExitConfirmListener implements DialogInterface.OnClickListener {
    final AdvancedActivity activity;

    ExitConfirmListener(AdvancedActivity advancedActivity) {
        this.activity = advancedActivity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        MobclickAgent.onEvent(this.activity, "desktop_settings_advanced_exit_ok");
        ((LauncherApplication) this.activity.getApplication()).finishAllActivities();
        Process.killProcess(Process.myTid());
    }
}
