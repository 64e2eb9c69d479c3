/*
 * Listener that makes the start button visible once its fade-in ends; start and repeat events do
 * nothing.
 */
package com.bribevex.app.welcomeActivity;

import android.view.View;
import android.view.animation.Animation;
import android.widget.TextView;

/**
 * Shows the start button for good when its fade-in ends.
 */
final class FadeInListener implements Animation.AnimationListener {

	final WelcomeActivity activity;
	private final TextView button;

	FadeInListener(final WelcomeActivity activity, final TextView button) {
		this.activity = activity;
		this.button = button;
	}

	@Override
	public final void onAnimationStart(final Animation animation) {
	}

	@Override
	public final void onAnimationEnd(final Animation animation) {
		// An Animation never changes a view's visibility property, so visibility is set here,
		// after the fade completes.
		button.setVisibility(View.VISIBLE);
	}

	@Override
	public final void onAnimationRepeat(final Animation animation) {
	}

}
