package com.bribevex.app.launcher;

import android.view.View;

final class VisibilityRunnable
  implements Runnable
{
  final Launcher launcher;
  private final boolean visible;
  
  VisibilityRunnable(Launcher launcher, boolean visible)
  {
    this.launcher = launcher;
    this.visible = visible;
  }
  
  @Override
  public final void run()
  {
    // After a successful drop the apps customize host is hidden and the workspace shown;
    // otherwise the launcher goes back from spring-loaded mode to all apps.
    if (visible)
    {
	  launcher.appsCustomizeHost.setVisibility(View.GONE);
      launcher.showWorkspace(true);
    } else {
      launcher.resumeSpringLoaded();
    }
  }
}
