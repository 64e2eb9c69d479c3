/*
 * A named Thread that, once started, releases one app widget id through the launcher's
 * appWidgetHost; nothing happens until start() is called.
 */
package com.bribevex.app.launcher;

final class DeleteAppWidgetThread
  extends Thread
{
  final Launcher launcher;
  private final int widgetId;
  
  DeleteAppWidgetThread(Launcher launcher, String name, int widgetId)
  {
    super(name);
    this.launcher = launcher;
    this.widgetId = widgetId;
  }
  
  @Override
  public final void run()
  {
    // The widget id is deleted on this separate thread.
    launcher.appWidgetHost.deleteAppWidgetId(widgetId);
  }
}
