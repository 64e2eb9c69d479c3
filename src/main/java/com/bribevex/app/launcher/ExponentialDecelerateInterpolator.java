/*
 * Shapes animation time by running it first through an exponential curve and then through a
 * decelerate curve.
 */
package com.bribevex.app.launcher;

import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;

final class ExponentialDecelerateInterpolator implements Interpolator {

	/** Decelerate interpolator **/
	private DecelerateInterpolator decelerate;

	/** Curve **/
	private ExponentialInterpolator curve;

	/**
	 * Constructor
	 */
	public ExponentialDecelerateInterpolator() {
		decelerate = new DecelerateInterpolator(0.75f);
		curve = new ExponentialInterpolator(0.3f);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public final float getInterpolation(float input) {
		// The exponential curve maps 0 to 0 and 1 to 1, so the endpoints hold; input 0.5 gives (1
		// - 0.3/0.8) / (1 - 0.3/1.3) = 0.625 / 0.769 ≈ 0.81 before deceleration.
		return decelerate.getInterpolation(curve.getInterpolation(input));
	}

}
