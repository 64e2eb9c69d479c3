package com.bribevex.app.launcher;

import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;

/**
 * Interpolator that decelerates the output of an {@link EaseInInterpolator}
 * 
 */
final class CombinedEaseInterpolator implements Interpolator {

	/** Ease in interpolator **/
	private EaseInInterpolator easeIn = new EaseInInterpolator();

	/** Decelerate interpolator **/
	private DecelerateInterpolator decelerate = new DecelerateInterpolator(
			3.0f);

	/**
	 * {@inheritDoc}
	 */
	@Override
	public final float getInterpolation(float input) {
		// The ease-in result feeds the decelerate curve; both map 0 to 0 and 1 to 1, so the
		// endpoints hold.
		return decelerate.getInterpolation(easeIn.getInterpolation(input));
	}
}
