/*
 * Keeps the launcher's list of app entries in step with the installed packages. Each add, remove
 * and update path asks PackageManager for the package's launchable activities and matches them to
 * entries by ComponentName. Entries that are added, removed or refreshed are also appended to the
 * addedApps, removedApps and updatedApps lists. Removal paths also delete the entry from the
 * database and drop its icon cache entry. Lookups are linear scans, and a component is never added
 * twice through addToLists or addAppIfAbsent.
 */
package com.bribevex.app.launcher;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.text.TextUtils;
import android.util.Log;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class AppListModel
{
  /**
   * The master list; data refers to this same object, so a change through either name shows
   * through both.
   */
  public ArrayList<AppInfo> apps = new ArrayList<AppInfo>(42);
  /** The same list as apps, under the name the launcher and menus read. */
  public final ArrayList<AppInfo> data = apps;
  private IconCache iconCache;
  /**
   * Set only when addPackage revives an entry that was marked missing.
   */
  boolean changed;
  /**
   * These three lists record changes across calls. This class only appends to them and never
   * clears them.
   */
  public ArrayList<AppInfo> addedApps = new ArrayList<AppInfo>(42);
  public ArrayList<AppInfo> removedApps = new ArrayList<AppInfo>();
  public ArrayList<AppInfo> updatedApps = new ArrayList<AppInfo>();
  
  public AppListModel(IconCache iconCache)
  {
    this.iconCache = iconCache;
  }
  
  /**
   * Adds the app to both apps and addedApps, but only when no entry with the same component
   * exists. A duplicate leaves both lists as they were.
   */
  private void addToLists(AppInfo app)
  {
    if (!containsComponent(apps, app.componentName))
    {
      apps.add(app);
      addedApps.add(app);
    }
  }
  
  /**
   * Unlike addToLists, this does not record the app in addedApps. It returns true only when the
   * app was added.
   */
  public final boolean addAppIfAbsent(AppInfo app)
  {
    if (!containsComponent(apps, app.componentName))
    {
      apps.add(app);
      return true;
    }
    return false;
  }
  
  /**
   * Builds an entry for each launchable activity of the package. When isHiddenPackage is false,
   * the entry is added with the restored flag. When it is true and restored is false, an entry for
   * the same component that is marked missing is refreshed from the new data.
   */
  public final void addPackage(Context context, String packageName, boolean restored)
  {
	  
	  Log.i("app", "00addPackage packageName="+packageName);
    List<ResolveInfo> activities = queryLaunchableActivities(context, packageName);
    // queryLaunchableActivities never returns null, so a package with no launcher activities
    // simply does nothing here.
    if (activities.size() > 0) {
      for (ResolveInfo activity : activities) {
        AppInfo appInfo = new AppInfo(context.getPackageManager(), activity, iconCache, null);
        Log.i("app", "11addPackage appInfo="+appInfo);
        if (!LauncherModel.isHiddenPackage(context, packageName, appInfo.getPackageName()))
        {
        	Log.i("app", "22addPackage title="+appInfo.title);
          // New entries get container -100, the same value AppChangeCallback gives to unlocked
          // apps, and start by their own intent when tapped on the desktop.
          appInfo.container = CellLayout.CONTAINER_DESKTOP;
          appInfo.launchIntent = appInfo.intent;
          appInfo.restored = restored;
          addToLists(appInfo);
        }
        else if (!restored)
        {
          // refresh an existing entry that was marked as missing
          AppInfo existing = findComponent(apps, appInfo.componentName);
          // The missing flag is cleared, and the id, icon, intent and title are copied.
          // launchIntent takes the new intent, and changed is set so callers can tell that an
          // entry was revived.
          if ((existing != null) && (existing.isMissing))
          {
            changed = true;
            existing.isMissing = false;
            existing.id = appInfo.id;
            existing.icon = appInfo.icon;
            existing.intent = appInfo.intent;
            existing.launchIntent = appInfo.intent;
            existing.title = appInfo.title;
          }
        }
      }
    }
  }
  
  /**
   * Removes every entry whose component belongs to the package and records each one in
   * removedApps.
   */
  public final void removePackage(Context context, String packageName)
  {
    List<AppInfo> appList = apps;
    // The loop walks backwards so that remove(i) does not shift an entry it has not checked yet.
    // For example, with [A, B] both in the package, a forward loop would remove A, move B to index
    // 0 and then skip it.
    for (int i = appList.size() - 1; i >= 0; i--)
    {
      AppInfo app = appList.get(i);
      ComponentName component = app.componentName;
      if (packageName.equals(component.getPackageName()))
      {
        removedApps.add(app);
        appList.remove(i);
        Log.i("app", "removePackage title="+app.title);
        LauncherModel.deleteFromDatabase(context, app);
        iconCache.removeCacheEntry(component);
      }
    }
  }
  
  /**
   * Matches entries against the package's current launchable activities. When there are
   * activities, it first removes entries whose class name is no longer listed, then adds unknown
   * activities and refreshes the known ones. When there are none, it removes every entry of the
   * package.
   */
  public final void updatePackage(Context context, String packageName)
  {
    List<ResolveInfo> activities = queryLaunchableActivities(context, packageName);
    List<AppInfo> appList = apps;
    if (activities.size() > 0)
    {
      // drop activities of the package that are no longer launchable
      for (int i = appList.size() - 1; i >= 0; i--)
      {
        // This first pass runs backwards for the same reason as in removePackage. It compares only
        // class names, because the package has already been matched.
        AppInfo app = appList.get(i);
        ComponentName component = app.componentName;
        if (packageName.equals(component.getPackageName()))
        {
          String className = component.getClassName();
          boolean found = false;
          Iterator<ResolveInfo> iterator = activities.iterator();
          while (iterator.hasNext()) {
            if (iterator.next().activityInfo.name.equals(className))
            {
              found = true;
              break;
            }
          }
          if (!found)
          {
            removedApps.add(app);
            iconCache.removeCacheEntry(component);
            appList.remove(i);
            LauncherModel.deleteFromDatabase(context, app);
          }
        }
      }
      // add new activities and refresh the known ones
      int count = activities.size();
      // The second pass searches the list already trimmed above and matches on both package and
      // class name.
      for (int i = 0; i < count; i++)
      {
        ResolveInfo activity = activities.get(i);
        String activityPackage = activity.activityInfo.applicationInfo.packageName;
        String activityName = activity.activityInfo.name;
        AppInfo known = null;
        Iterator<AppInfo> iterator = appList.iterator();
        while (iterator.hasNext())
        {
          AppInfo candidate = iterator.next();
          ComponentName component = candidate.componentName;
          if ((activityPackage.equals(component.getPackageName())) && (activityName.equals(component.getClassName()))) {
            known = candidate;
            break;
          }
        }
        if (known == null)
        {
          AppInfo newAppInfo = new AppInfo(context.getPackageManager(), activity, iconCache, null);
          if (!LauncherModel.isHiddenPackage(context, packageName, newAppInfo.getPackageName()))
          {
        	  Log.i("app", "3333addPackage title="+newAppInfo.title);
            newAppInfo.container = CellLayout.CONTAINER_DESKTOP;
            newAppInfo.launchIntent = newAppInfo.intent;
            addToLists(newAppInfo);
          }
        }
        else
        {
          // A cached label of "n/a" or an empty label causes the cache entry to be dropped before
          // updateCache runs for this entry.
          CacheEntry entry = iconCache.entries.get(known.componentName);
          if ((entry != null) && (("n/a".equals(entry.label)) || (TextUtils.isEmpty(entry.label)))) {
            iconCache.removeCacheEntry(known.componentName);
          }
          iconCache.updateCache(known, activity, null);
          // Every known match is recorded as updated, whether or not anything about it changed.
          updatedApps.add(known);
        }
      }
    }
    else
    {
      // No launchable activities are left, so every entry of the package goes, the same as in
      // removePackage.
      for (int i = appList.size() - 1; i >= 0; i--)
      {
        AppInfo app = appList.get(i);
        ComponentName component = app.componentName;
        if (packageName.equals(component.getPackageName()))
        {
          removedApps.add(app);
          iconCache.removeCacheEntry(component);
          appList.remove(i);
          LauncherModel.deleteFromDatabase(context, app);
        }
      }
    }
  }
  
  /**
   * Asks for MAIN activities in the LAUNCHER category of the given package. A null result becomes
   * an empty list, so callers can call size() without checking.
   */
  public static List<ResolveInfo> queryLaunchableActivities(Context context, String packageName)
  {
    PackageManager pm = context.getPackageManager();
    Intent intent = new Intent(Intent.ACTION_MAIN, null);
    intent.addCategory(Intent.CATEGORY_LAUNCHER);
    intent.setPackage(packageName);
    List<ResolveInfo> activities = pm.queryIntentActivities(intent, 0);
    if (activities == null) 
      activities = new ArrayList<ResolveInfo>();
	return activities;
  }
  
  /**
   * Returns the last activity in the query order, or null when the package has none.
   */
  public static ResolveInfo findLastActivity(Context context, String packageName)
  {
    List<ResolveInfo> activities = queryLaunchableActivities(context, packageName);
    if (activities.size() > 0) {
      return activities.get(activities.size() - 1);
    }
    return null;
  }
  
  private static boolean containsComponent(ArrayList<AppInfo> list, ComponentName componentName)
  {
    boolean result = false;
    int count = list.size();
    for (int i = 0; i < count; i++)
	{
      if (list.get(i).componentName.equals(componentName))
      {
        result = true;
        break;
      }
    }
    return result;
  }
  
  /**
   * Returns the first entry with an equal component, or null.
   */
  private static AppInfo findComponent(ArrayList<AppInfo> list, ComponentName componentName)
  {
    int count = list.size();
    int i = 0;
    while (i < count)
	{
      AppInfo app = list.get(i);
      if (app.componentName.equals(componentName)) {
        return app;
      }
      i++;
    }
    return null;
  }
  
  /**
   * Returns a new list each time, holding the entries in CONTAINER_DRAWER that are not locked.
   */
  public final ArrayList<AppInfo> getVisibleApps()
  {
    ArrayList<AppInfo> all = apps;
    ArrayList<AppInfo> visible = new ArrayList<AppInfo>(all.size());
    int count = all.size();
    for (int i = 0; i < count; i++)
    {
      AppInfo app = all.get(i);
      if ((app.container == AppsCustomizePagedView.CONTAINER_DRAWER) && (!app.isLocked)) {
        visible.add(app);
      }
    }
    // The capacity started at the full size. For example, 10 entries with 7 visible are trimmed
    // from capacity 10 to 7, and when none are filtered out the trim is skipped.
    if (all.size() != visible.size()) {
      visible.trimToSize();
    }
    return visible;
  }
  
  /**
   * Returns true when any locked entry has a container equal to the folder's id. Unlocked entries
   * in that container do not count.
   */
  public final boolean hasItemInContainer(BaseFolderInfo baseFolderInfo)
  {
    Iterator<AppInfo> iterator = apps.iterator();
    while (iterator.hasNext()) {
      AppInfo app = iterator.next();
      if ((app.container == baseFolderInfo.id) && (app.isLocked)) {
        return true;
      }
    }
    return false;
  }

  /** Every app entry, the same list as data. */
  public final ArrayList<AppInfo> getAll()
  {
    return apps;
  }
}
