/*
 * Reacts when the list of apps changes by comparing the old list with the new one, using equals
 * through contains. Apps only in the new list are hidden and added to the workspace in one batch.
 * Apps only in the old list are unhidden and unlocked, moved to the desktop container and queued
 * one by one for placement on the screen. The launcher then rebinds.
 */
package com.bribevex.app.launcher;

import java.util.ArrayList;

final class AppChangeCallback
  implements PrivacyCallback
{
  final Launcher launcher;
  
  AppChangeCallback(Launcher launcher)
  {
    this.launcher = launcher;
  }
  
  @Override
  public final void close() {}
  
  @Override
  public final void onItemsUpdated(ArrayList<AppInfo> oldApps, ArrayList<AppInfo> newApps)
  {
    ArrayList<AppInfo> listedApps = new ArrayList<AppInfo>();
    for (AppInfo appInfo : newApps)
    {
      if (!oldApps.contains(appInfo))
      {
        listedApps.add(appInfo);
        Launcher.setAppHidden(appInfo, true);
      }
    }
    ArrayList<AppInfo> unlistedApps = new ArrayList<AppInfo>();
    for (AppInfo appInfo : oldApps)
    {
      if (!newApps.contains(appInfo))
      {
        unlistedApps.add(appInfo);
        Launcher.setAppHidden(appInfo, false);
      }
    }
    // addApps is skipped for an empty batch, while bindAppsAdded below is called even with an
    // empty list.
    if (listedApps.size() > 0) {
      launcher.workspace.addApps(listedApps);
    }
    for (AppInfo appInfo : unlistedApps)
    {
      // The app is unlocked and given CONTAINER_DESKTOP before the runnable is posted, so the
      // later placement sees both values.
      appInfo.isLocked = false;
      appInfo.container = CellLayout.CONTAINER_DESKTOP;
      // The placement is posted to the main handler, so it runs after this call has returned and
      // not inside it.
      launcher.mainHandler.post(new AddItemRunnable(this, appInfo));
    }
    launcher.bindAppsAdded(unlistedApps);
    launcher.bindPackagesUpdated();
  }
  
  @Override
  public final void onItemSelected(AppInfo app)
  {
    launcher.updateAppItem(app.id, app);
  }
}
