/*
 * When the animation ends, sets the launcher's hotseat to GONE. The other callbacks keep the
 * AnimationListenerAdapter behaviour.
 */
package com.bribevex.app.launcher;

import android.view.View;

import com.bribevex.app.AnimationListenerAdapter;
import com.bribevex.app.Animator2;

final class HideWidgetAnimatorListener
  extends AnimationListenerAdapter
{
  final Launcher launcher;
  
  HideWidgetAnimatorListener(Launcher launcher)
  {
    this.launcher = launcher;
  }
  
  @Override
  public final void onAnimationEnd(Animator2 animator)
  {
    launcher.hotseat.setVisibility(View.GONE);
  }
}
