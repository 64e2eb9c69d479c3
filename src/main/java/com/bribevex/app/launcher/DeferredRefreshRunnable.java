/*
 * When run, refreshes the launcher model by calling prepareRefresh and then refresh, in that
 * order.
 */
package com.bribevex.app.launcher;

final class DeferredRefreshRunnable
  implements Runnable
{
  final Launcher launcher;
  
  DeferredRefreshRunnable(Launcher launcher)
  {
    this.launcher = launcher;
  }
  
  @Override
  public final void run()
  {
    launcher.model.prepareRefresh();
    
    launcher.model.refresh();
  }
}
