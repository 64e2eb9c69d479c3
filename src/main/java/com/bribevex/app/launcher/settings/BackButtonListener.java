/*
 * Back button handler for AdvancedActivity. It finishes the activity and, when the effects page is
 * shown, logs the same cancel event that onKeyUp logs for the back key.
 */
package com.bribevex.app.launcher.settings;

import android.view.View;

import com.umeng.analytics.MobclickAgent;

final class BackButtonListener implements View.OnClickListener {
	final AdvancedActivity activity;

	BackButtonListener(AdvancedActivity advancedActivity) {
		this.activity = advancedActivity;
	}

	@Override
	public final void onClick(View view) {
		this.activity.finish();
		switch (this.activity.currentItem) {
			case AdvancedActivity.ADVANCED_SETTINGS :
				MobclickAgent.onEvent(this.activity, "desktop_settings_effects_cancel");
				return;
			default :
				return;
		}
	}
}
