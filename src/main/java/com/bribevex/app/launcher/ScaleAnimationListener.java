/*
 * Sets both scales of the view to 1.5 times overscroll plus animationValue. For example,
 * overscroll 1 with animationValue 0 gives 1.5, and overscroll 0 with animationValue 1 gives 1.0.
 */
package com.bribevex.app.launcher;

import android.view.View;

import com.bribevex.app.AnimatedValueListener;
import com.nineoldandroids.view.ViewHelper;

final class ScaleAnimationListener
  extends AnimatedValueListener
{
  final Launcher launcher;
  private final View view;
  
  ScaleAnimationListener(Launcher launcher, View view)
  {
    this.launcher = launcher;
    this.view = view;
  }
  
  @Override
  public final void onUpdate(float overscroll, float animationValue)
  {
    ViewHelper.setScaleX(view, overscroll * 1.5F + animationValue * 1.0F);
    ViewHelper.setScaleY(view, overscroll * 1.5F + animationValue * 1.0F);
  }
}
