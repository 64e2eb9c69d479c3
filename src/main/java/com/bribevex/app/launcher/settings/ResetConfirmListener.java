/*
 * OK button of AdvancedActivity's reset dialog, which does no resetting of its own. It logs the
 * reset event, and what follows is left to whichever activity reads the result.
 */
package com.bribevex.app.launcher.settings;

import android.app.Activity;
import android.content.DialogInterface;

import com.umeng.analytics.MobclickAgent;

final class ResetConfirmListener implements DialogInterface.OnClickListener {
    final AdvancedActivity activity;

    ResetConfirmListener(AdvancedActivity advancedActivity) {
        this.activity = advancedActivity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Returns RESULT_OK to the starting activity, then closes this screen.
        dialog.dismiss();
        MobclickAgent.onEvent(this.activity, "desktop_settings_advanced_reset_ok");
        this.activity.setResult(Activity.RESULT_OK);
        this.activity.finish();
    }
}
