/*
 * Starts the stored live wallpaper, if there is one.
 */
package com.bribevex.app.launcher;

import com.bribevex.app.AppSettings;
import com.bribevex.app.LiveWallpaperEngine;

final class LiveWallpaperRunnable
  implements Runnable
{
  final Launcher launcher;
  
  LiveWallpaperRunnable(Launcher launcher)
  {
    this.launcher = launcher;
  }
  
  @Override
  public final void run()
  {
    String wallpaper = AppSettings.getInstance().getLiveWallpaper();
    // With no stored wallpaper (null), nothing is registered or started.
    if (wallpaper != null)
    {
      LiveWallpaperEngine.getInstance();
      // Names the stored wallpaper "livewallpager", then starts it.
      LiveWallpaperEngine.setSource("livewallpager", wallpaper);
      // The name passed to start must match the one given to setSource just above.
      LiveWallpaperEngine.getInstance().start("livewallpager");
    }
  }
}
