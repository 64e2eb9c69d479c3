/*
 * Builds an ease-in curve by reflecting ExponentialInterpolator(0.35) through the point (0.5,
 * 0.5), so a curve that slows toward its end instead speeds up.
 */
package com.bribevex.app.launcher;

import android.view.animation.Interpolator;

/**
 * Interpolator that gradually speeds up, mirroring {@link ExponentialInterpolator}
 * 
 */
final class EaseInInterpolator implements Interpolator {

	/** Mirrored curve **/
	private ExponentialInterpolator curve;

	/** Constructor **/
	public EaseInInterpolator() {
		curve = new ExponentialInterpolator(0.35f);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public final float getInterpolation(float input) {
		// Mirrors the inner curve: input 0 gives 1 - curve(1) = 0 and input 1 gives 1 - curve(0) =
		// 1.
		return 1f - curve.getInterpolation(1f - input);
	}
}
