/*
 * Defers adding one app to the screen: when run, it passes the owner's launcher, the stored item
 * and false to LauncherModel.addAppToScreen.
 */
package com.bribevex.app.launcher;

final class AddItemRunnable
  implements Runnable
{
  final AppChangeCallback owner;
  private final AppInfo item;
  
  AddItemRunnable(AppChangeCallback owner, AppInfo item)
  {
    this.owner = owner;
    this.item = item;
  }
  
  @Override
  public final void run()
  {
    LauncherModel.addAppToScreen(owner.launcher, item, false);
  }
}
