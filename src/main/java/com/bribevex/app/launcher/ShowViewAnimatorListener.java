/*
 * Frames a show animation. At the start, the view is placed without offset and made visible, and
 * the live wallpaper pauses if the show is animated. At the end, the view's scale is set back to 1
 * and a TransitionListener view is told the transition ended. The workspace is then hidden and
 * paging moves to the apps customize paged view.
 */
package com.bribevex.app.launcher;

import android.view.View;

import com.bribevex.app.AnimatedValueSource;
import com.bribevex.app.AnimationListenerAdapter;
import com.bribevex.app.Animator2;
import com.nineoldandroids.view.ViewHelper;

final class ShowViewAnimatorListener
  extends AnimationListenerAdapter
{
  final Launcher launcher;
  private final View view;
  private final boolean animate;
  private final Launcher target;
  private final AnimatedValueSource animation;
  
  ShowViewAnimatorListener(Launcher launcher, View view, boolean animate, Launcher target, AnimatedValueSource animation)
  {
    this.launcher = launcher;
    this.view = view;
    this.animate = animate;
    this.target = target;
    this.animation = animation;
  }
  
  @Override
  public final void onAnimationStart(Animator2 animator)
  {
    // The translation is reset before the view becomes visible, so it does not appear at an old
    // offset.
    ViewHelper.setTranslationX(view, 0.0F);
    ViewHelper.setTranslationY(view, 0.0F);
    view.setVisibility(View.VISIBLE);
    // The live wallpaper pauses only when the show is animated.
    if (animate)
    {
      Launcher.pauseLiveWallpaper();
    }
  }
  
  @Override
  public final void onAnimationEnd(Animator2 animator)
  {
    ViewHelper.setScaleX(view, 1.0F);
    ViewHelper.setScaleY(view, 1.0F);
    if ((view instanceof TransitionListener))
    {
      ((TransitionListener)view).onTransitionEnd(animation, false);
    }
    // The workspace is both made transparent and set INVISIBLE. HideViewAnimatorListener undoes
    // both.
    ViewHelper.setAlpha(launcher.workspace, 0.0F);
    launcher.workspace.setVisibility(View.INVISIBLE);
    // This requires appsCustomizeHost to be non-null when the animation ends.
    launcher.showPages(launcher.appsCustomizeHost.getPagedView());
  }
}
