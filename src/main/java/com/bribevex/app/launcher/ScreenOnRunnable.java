/*
 * Posted to the UI thread by ScreenReceiver on screen on, and resets the workspace scroll there.
 */
package com.bribevex.app.launcher;

final class ScreenOnRunnable
  implements Runnable
{
  final ScreenReceiver receiver;
  
  ScreenOnRunnable(ScreenReceiver receiver)
  {
    this.receiver = receiver;
  }
  
  @Override
  public final void run()
  {
    receiver.launcher.resetWorkspaceScroll();
  }
}
