package com.bribevex.app.launcher;

import android.view.animation.Interpolator;

/**
* Interpolator that gradually slows down
*
*/
final class ExponentialInterpolator implements Interpolator {

/** Curve factor **/
private float factor;

/**
* Constructor
*
* @param factor curve factor
*/
public ExponentialInterpolator(float factor) {
  this.factor = factor;
}

/**
* {@inheritDoc}
*/
@Override
public final float getInterpolation(final float input) {
  // Dividing by the value at input 1 makes the output end at 1; factor 0.35 at input 0.25 gives
  // 0.4167 / 0.7407 ≈ 0.56.
  return (1f - (factor / (factor + input))) /
  	(1f - (factor / (factor + 1f)));
  }
}
