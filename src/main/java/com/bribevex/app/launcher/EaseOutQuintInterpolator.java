/*
 * Interpolator returning 1 + (t-1)^5, a fast start and slow finish: t=0 gives 0, t=0.5 gives
 * 0.96875, t=1 gives 1.
 */
package com.bribevex.app.launcher;

import android.view.animation.Interpolator;

final class EaseOutQuintInterpolator
  implements Interpolator
{
  public EaseOutQuintInterpolator()
  {
  }

  @Override
  public final float getInterpolation(float input)
  {
    return 1.0F + (input - 1.0F) * ((input - 1.0F) * (input - 1.0F) * (input - 1.0F) * (input - 1.0F));
  }
}
