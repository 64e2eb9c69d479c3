package com.bribevex.app.launcher;

import com.bribevex.app.AppSettings;
import com.bribevex.app.FlightModeSwitch;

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
    // Nothing is written when no live wallpaper is stored.
    if (wallpaper != null)
    {
      FlightModeSwitch.getInstance();
      // Writes the stored value under "livewallpager", then removes that same key right away.
      FlightModeSwitch.setValue("livewallpager", wallpaper);
      FlightModeSwitch.getInstance().remove("livewallpager");
    }
  }
}
