package com.bribevex.app.launcher;

import android.view.View;

import com.a.c.a_2;
import com.bribevex.app.AnimatedValueListener;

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
    // Example: deltaX 2, overscroll 0.5 and animationValue 0.2 give 1.0 + 0.3 = 1.3.
    a_2.e(view, deltaX * overscroll + animationValue * 1.5F);
    a_2.f(view, deltaY * overscroll + animationValue * 1.5F);
  }
}
