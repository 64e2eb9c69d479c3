/*
 * Posted to the UI thread by ScreenReceiver on screen off. It marks the screen locked and
 * schedules the screen indicator to hide.
 */
package com.bribevex.app.launcher;

final class ScreenOffRunnable
  implements Runnable
{
  final ScreenReceiver receiver;
  
  ScreenOffRunnable(ScreenReceiver receiver)
  {
    this.receiver = receiver;
  }
  
  @Override
  public final void run()
  {
    receiver.launcher.screenLocked = true;
    receiver.launcher.hideScreenIndicatorDelayed();
  }
}
