/*
 * Binds one item entry into the launcher when run, through Launcher.bindItemEntry.
 */
package com.bribevex.app.launcher;

import com.bribevex.app.launcher.items.ItemEntry;

final class ItemBinderRunnable
  implements Runnable
{
  final Launcher launcher;
  private final ItemEntry entry;
  
  ItemBinderRunnable(Launcher launcher, ItemEntry entry)
  {
    this.launcher = launcher;
    this.entry = entry;
  }
  
  @Override
  public final void run()
  {
    // Any Exception while binding is swallowed, so that entry stays unbound and nothing is thrown.
    try
    {
      Launcher.bindItemEntry(launcher, entry);
    }
    catch (Exception e) {}
  }
}
