/*
 * Cross-fades a view against the workspace. The view's alpha follows overscroll and the
 * workspace's alpha follows animationValue, because the other terms are multiplied by 0. For
 * example, 0.3 and 0.7 give the view 0.3 and the workspace 0.7.
 */
package com.bribevex.app.launcher;

import android.view.View;

import com.bribevex.app.AnimatedValueListener;
import com.nineoldandroids.view.ViewHelper;

final class PanAnimationListener
  extends AnimatedValueListener
{
  final Launcher launcher;
  private final View view;
  
  PanAnimationListener(Launcher launcher, View view)
  {
    this.launcher = launcher;
    this.view = view;
  }
  
  @Override
  public final void onUpdate(float overscroll, float animationValue)
  {
    ViewHelper.setAlpha(view, overscroll * 1.0F + animationValue * 0.0F);
    ViewHelper.setAlpha(launcher.workspace, overscroll * 0.0F + animationValue * 1.0F);
  }
}
