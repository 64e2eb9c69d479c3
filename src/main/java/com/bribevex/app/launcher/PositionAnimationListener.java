/*
 * Sets the view's X and Y scale on each update to delta times overscroll plus 1.5 times
 * animationValue. For example, with deltaX 0.5, overscroll 1 and animationValue 0, scaleX becomes
 * 0.5. With overscroll 0 and animationValue 1, it becomes 1.5.
 */
package com.bribevex.app.launcher;

import android.view.View;

import com.bribevex.app.AnimatedValueListener;
import com.nineoldandroids.view.ViewHelper;

final class PositionAnimationListener
  extends AnimatedValueListener
{
  final Launcher launcher;
  private final float deltaX;
  private final float deltaY;
  private final View view;
  
  PositionAnimationListener(Launcher launcher, View view, float deltaX, float deltaY)
  {
    this.launcher = launcher;
    this.view = view;
    this.deltaX = deltaX;
    this.deltaY = deltaY;
  }
  
  @Override
  public final void onUpdate(float overscroll, float animationValue)
  {
    ViewHelper.setScaleX(view, deltaX * overscroll + animationValue * 1.5F);
    ViewHelper.setScaleY(view, deltaY * overscroll + animationValue * 1.5F);
  }
}
