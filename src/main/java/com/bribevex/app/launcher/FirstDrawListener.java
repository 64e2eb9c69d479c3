/*
 * Waits for the workspace's second pre-draw. It lets the first pass by, then posts
 * workspaceRefreshRunnable to the workspace and unregisters itself.
 */
package com.bribevex.app.launcher;

import android.view.ViewTreeObserver;

final class FirstDrawListener
  implements ViewTreeObserver.OnPreDrawListener
{
  final Launcher launcher;
  boolean skipFirst;
  private final Workspace workspace;
  
  FirstDrawListener(Launcher launcher, Workspace workspace)
  {
    this.launcher = launcher;
    this.workspace = workspace;
    skipFirst = true;
  }
  
  @Override
  public final boolean onPreDraw()
  {
    if (skipFirst) {
      skipFirst = false;
    } else {
      workspace.post(launcher.workspaceRefreshRunnable);
      launcher.workspace.getViewTreeObserver().removeOnPreDrawListener(this);
    }
    // Returning true in every case lets each draw go ahead, including the first.
    return true;
  }
}
