/*
 * Drives a set of views for the select-app flow. On hide and show, the first view fades through
 * DesktopUtils while every other view switches visibility at once. On reset the layout closes, and
 * on a change of apps a folder is created from the chosen apps before the layout closes.
 */
package com.bribevex.app.launcher;

import android.view.View;

import com.bribevex.app.DesktopUtils;

import java.util.ArrayList;

final class FadeViewsAnimator
  extends NoOpSelectAppCallback
{
  final Launcher launcher;
  private final View[] views;
  
  FadeViewsAnimator(Launcher launcher, View[] views)
  {
    this.launcher = launcher;
    this.views = views;
  }
  
  @Override
  public final void onHide()
  {
    View[] views = this.views;
    // The loop ends when i reaches the array length, so an empty array does nothing.
    for (int i = 0;; i++)
	{
      if (i >= views.length) {
        break;
      }
      View view = views[i];
      view.clearAnimation();
      if (i == 0) {
        DesktopUtils.setFadeVisibility(launcher, view, false);
      } else {
        view.setVisibility(View.INVISIBLE);
      }
    }
  }
  
  @Override
  public final void onVisibilityChanged(boolean animate)
  {
    View[] views = this.views;
    for (int i = 0;; i++)
	{
      if (i >= views.length) {
        break;
      }
      View view = views[i];
      view.clearAnimation();
      if (i == 0) {
        // The fade lasts 250 ms when animate is true and 0 when it is false.
        DesktopUtils.setFadeVisibility(launcher, view, true, animate ? 250 : 0);
      } else {
        view.setVisibility(View.VISIBLE);
      }
    }
  }
  
  @Override
  public final void onReset()
  {
    launcher.closeSelectAppLayout();
  }
  
  @Override
  public final void onAppsChanged(ArrayList<AppInfo> apps, CharSequence title)
  {
    // The folder is created before the layout closes. The shortcut menu is shown again over 150 ms
    // only when it exists.
    launcher.createFolderWithApps(apps.toArray(new AppInfo[0]), title);
    launcher.closeSelectAppLayout();
    if (launcher.shortcutMenuHelper != null) {
      launcher.shortcutMenuHelper.setVisible(true, 150L);
    }
  }
}
