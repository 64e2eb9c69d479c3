package com.bribevex.app.launcher;

final class WallpaperColorCallback
  implements Runnable
{
  final WallpaperColorTask task;
  
  WallpaperColorCallback(WallpaperColorTask task)
  {
    this.task = task;
  }
  
  @Override
  public final void run()
  {
    // Runs on the UI thread after the brightness has been stored: the labels take the colour
    // that suits it (views are touched on this thread only). A launcher destroyed meanwhile has
    // no views left to colour.
    if (task.launcher.isDestroyed()) {
      return;
    }
    Launcher.applyWallpaperTextColor(task.launcher);
    task.launcher.wallpaperView.refresh();
  }
}
