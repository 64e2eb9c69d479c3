/*
 * Click listener that finishes the held welcome activity, closing the screen when its view is
 * tapped.
 */
package com.bribevex.app.welcomeActivity;

import android.view.View;

final class FinishOnClickListener implements View.OnClickListener {

	final WelcomeActivity activity;

	FinishOnClickListener(final WelcomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(final View v) {
		activity.finish();
	}

}
