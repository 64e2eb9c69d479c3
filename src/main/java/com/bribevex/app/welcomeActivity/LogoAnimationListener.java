/*
 * Chains two welcome-screen animations: the end of the animation this listens to starts the given
 * fade-in on the start button, so the button only animates after the logo has finished.
 */
package com.bribevex.app.welcomeActivity;

import android.view.animation.Animation;
import android.widget.TextView;

/**
 * When the logo has scaled in, the start button starts its fade-in.
 */
final class LogoAnimationListener implements Animation.AnimationListener {

	final WelcomeActivity activity;
	private final TextView button;
	private final Animation fadeIn;

	LogoAnimationListener(final WelcomeActivity activity, final TextView button, final Animation fadeIn) {
		this.activity = activity;
		this.button = button;
		this.fadeIn = fadeIn;
	}

	@Override
	public final void onAnimationStart(final Animation animation) {
	}

	@Override
	public final void onAnimationEnd(final Animation animation) {
		// Called once each time a run of the logo animation ends.
		button.startAnimation(fadeIn);
	}

	@Override
	public final void onAnimationRepeat(final Animation animation) {
	}

}
