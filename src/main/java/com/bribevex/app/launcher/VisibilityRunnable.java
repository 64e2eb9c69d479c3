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
    // true hides the apps customize host and marks the workspace hidden. false finishes spring
    // loaded mode.
    if (visible)
    {
	  launcher.appsCustomizeHost.setVisibility(View.GONE);
      launcher.setWorkspaceHidden(true);
    } else {
      launcher.finishSpringLoaded();
    }
  }
}
