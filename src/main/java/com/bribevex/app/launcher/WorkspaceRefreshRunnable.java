/*
 * Clears the workspace's child caches if the workspace exists. FirstDrawListener posts this after
 * the workspace's second pre-draw.
 */
package com.bribevex.app.launcher;

final class WorkspaceRefreshRunnable
  implements Runnable
{
  final Launcher launcher;
  
  WorkspaceRefreshRunnable(Launcher launcher)
  {
    this.launcher = launcher;
  }
  
  @Override
  public final void run()
  {
    if (launcher.workspace != null) {
      launcher.workspace.clearChildCaches();
    }
  }
}
