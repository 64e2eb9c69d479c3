package com.bribevex.app.launcher;

import android.view.View;

import com.bribevex.app.AnimatedValueSource;
import com.bribevex.app.AnimationListenerAdapter;
import com.bribevex.app.Animator2;
import com.nineoldandroids.view.ViewHelper;

final class HideViewAnimatorListener
  extends AnimationListenerAdapter
{
  final Launcher launcher;
  private final int duration;
  private final View view;
  private final Launcher target;
  private final AnimatedValueSource animation;
  
  HideViewAnimatorListener(Launcher launcher, int duration, View view, Launcher target, AnimatedValueSource animation)
  {
    this.launcher = launcher;
    this.duration = duration;
    this.view = view;
    this.target = target;
    this.animation = animation;
  }
  
  @Override
  public final void onAnimationStart(Animator2 animator)
  {
    // The live wallpaper resumes halfway through, using integer division. Example: duration 301
    // posts after 150 ms.
    launcher.mainHandler.postDelayed(new ShowLauncherRunnable(this), duration / 2);
  }
  
  @Override
  public final void onAnimationEnd(Animator2 animator)
  {
    // Mirrors the end of ShowViewAnimatorListener: the view is gone, the workspace is visible,
    // paging is back on the workspace and the blur background is released.
    view.setVisibility(View.GONE);
    if (view instanceof TransitionListener)
    {
      ((TransitionListener) view).onTransitionEnd(animation, true);
    }
    ViewHelper.setAlpha(launcher.workspace, 1.0F);
    launcher.workspace.setVisibility(View.VISIBLE);
    launcher.showPages(launcher.workspace);
    launcher.releaseBlurBackground();
  }
}
