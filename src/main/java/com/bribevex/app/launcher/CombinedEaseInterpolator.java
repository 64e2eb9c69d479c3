package com.bribevex.app.launcher;

import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;

/**
 * Interpolator that decelerates the output of an {@link EaseOutInterpolator}
 * 
 */
final class CombinedEaseInterpolator implements Interpolator {

	/** Ease out interpolator **/
	private EaseOutInterpolator easeIn = new EaseOutInterpolator();

	/** Decelerate interpolator **/
	private DecelerateInterpolator decelerate = new DecelerateInterpolator(
			3.0f);

	/**
	 * {@inheritDoc}
	 */
	@Override
	public final float getInterpolation(float input) {
		// The ease-out result feeds the decelerate curve; both map 0 to 0 and 1 to 1, so the
		// endpoints hold.
		return decelerate.getInterpolation(easeIn.getInterpolation(input));
	}
}
