/*
 * When run, resumes the live wallpaper. HideViewAnimatorListener posts it halfway through a hide
 * animation.
 */
package com.bribevex.app.launcher;

final class ShowLauncherRunnable
  implements Runnable
{
  final HideViewAnimatorListener parent;
  
  ShowLauncherRunnable(HideViewAnimatorListener parent)
  {
    this.parent = parent;
  }
  
  @Override
  public final void run()
  {
    Launcher.resumeLiveWallpaper();
  }
}
