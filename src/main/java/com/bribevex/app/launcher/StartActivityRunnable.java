package com.bribevex.app.launcher;

import android.content.Intent;
import android.widget.Toast;

final class StartActivityRunnable
  implements Runnable
{
  final Launcher launcher;
  private final Intent intent;
  
  StartActivityRunnable(Launcher launcher, Intent intent)
  {
    this.launcher = launcher;
    this.intent = intent;
  }
  
  @Override
  public final void run()
  {
    try
    {
      launcher.startActivity(intent);
    }
    catch (Exception e)
    {
      // Any exception from startActivity shows this toast, not only a missing activity.
      Toast.makeText(launcher, R.string.activity_not_found, Toast.LENGTH_SHORT).show();
    }
  }
}
