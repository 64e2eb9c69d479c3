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

/**
 * Holds the launcher's app entries. addedApps, removedApps and updatedApps collect changes and are
 * only appended to in this class.
 */
public final class AppListModel
{
  public ArrayList<AppInfo> apps = new ArrayList(42);
  /** The same list as apps, under the name the launcher and menus read. */
  public final ArrayList<AppInfo> data = apps;
  private IconCache owner;
  /**
   * Set only when addPackage revives an entry marked missing.
   */
  boolean changed;
  public ArrayList<AppInfo> addedApps = new ArrayList(42);
  public ArrayList<AppInfo> removedApps = new ArrayList();
  public ArrayList<AppInfo> updatedApps = new ArrayList();
  
  public AppListModel(IconCache iconCache)
  {
    owner = iconCache;
  }
  
  /**
   * Adds to both apps and addedApps, but only when no entry has the same component. Duplicates are
   * dropped silently.
   */
  private void addToLists(AppInfo paramAppInfo)
  {
    if (!containsComponent(apps, paramAppInfo.componentName))
    {
      apps.add(paramAppInfo);
      addedApps.add(paramAppInfo);
    }
  }
  
  /**
   * Same duplicate check as addToLists, but addedApps is left untouched. Returns whether the app
   * was added.
   */
  public final boolean addAppIfAbsent(AppInfo paramAppInfo)
  {
    if (!containsComponent(apps, paramAppInfo.componentName))
    {
      apps.add(paramAppInfo);
      return true;
    }
    return false;
  }
  
  /**
   * Builds an entry for each launchable activity of the package. The flag is stored as restored on
   * new entries. When the flag is false and isHiddenPackage is true, a matching entry marked
   * missing is revived instead of adding a new one.
   */
  public final void addPackage(Context context, String paramString, boolean paramBoolean)
  {
	  
	  Log.i("app", "00addPackage packageName="+paramString);
    List<ResolveInfo> localList = queryLaunchableActivities(context, paramString);
    // An empty query leaves the model unchanged.
    if (localList.size() > 0) {
      for (ResolveInfo activity : localList) {
        AppInfo appInfo = new AppInfo(context.getPackageManager(), activity, owner, null);
        Log.i("app", "11addPackage appInfo="+appInfo);
        if (!LauncherModel.isHiddenPackage(context, paramString, appInfo.getPackageName()))
        {
        	Log.i("app", "22addPackage title="+appInfo.title);
          // New entries get container -100, the same value AppChangeCallback gives to unlocked
          // apps, and start by their own intent when tapped on the desktop.
          appInfo.container = -100L;
          appInfo.launchIntent = appInfo.intent;
          appInfo.restored = paramBoolean;
          addToLists(appInfo);
        }
        else if (!paramBoolean)
        {
          // refresh an existing entry that was marked as missing
          AppInfo existing = findComponent(apps, appInfo.componentName);
          if ((existing != null) && (existing.isMissing))
          {
            changed = true;
            existing.isMissing = false;
            existing.id = appInfo.id;
            existing.icon = appInfo.icon;
            existing.intent = appInfo.intent;
            // launchIntent is also taken from the new intent, so it matches intent.
            existing.launchIntent = appInfo.intent;
            existing.title = appInfo.title;
          }
        }
      }
    }
  }
  
  /**
   * Walks backward so that removing by index does not skip the next entry. Each match goes to
   * removedApps, is deleted from the database and is dropped from the icon cache.
   */
  public final void removePackage(Context context, String paramString)
  {
    List<AppInfo> localList = apps;
    for (int i = localList.size() - 1; i >= 0; i--)
    {
      AppInfo localAppInfo = (AppInfo)localList.get(i);
      ComponentName localComponentName = localAppInfo.componentName;
      if (paramString.equals(localComponentName.getPackageName()))
      {
        removedApps.add(localAppInfo);
        localList.remove(i);
        Log.i("app", "removePackage title="+localAppInfo.title);
        LauncherModel.deleteFromDatabase(context, localAppInfo);
        owner.removeCacheEntry(localComponentName);
      }
    }
  }
  
  /**
   * Reconciles the entries of one package with its current launchable activities. When none are
   * left, every entry of the package is removed, as in removePackage.
   */
  public final void updatePackage(Context context, String paramString)
  {
    List<ResolveInfo> localList1 = queryLaunchableActivities(context, paramString);
    List<AppInfo> localList2 = apps;
    if (localList1.size() > 0)
    {
      // drop activities of the package that are no longer launchable
      for (int i = localList2.size() - 1; i >= 0; i--)
      {
        AppInfo localAppInfo = (AppInfo)localList2.get(i);
        ComponentName localComponentName = localAppInfo.componentName;
        if (paramString.equals(localComponentName.getPackageName()))
        {
          String str = localComponentName.getClassName();
          int j = 0;
          Iterator<ResolveInfo> localIterator = localList1.iterator();
          while (localIterator.hasNext()) {
            // Matches by class name only; the package name was already checked above.
            if (localIterator.next().activityInfo.name.equals(str))
            {
              j = 1;
              break;
            }
          }
          // The entry is no longer launchable, so its cache entry, its list entry and its database
          // row are all removed.
          if (j == 0)
          {
            removedApps.add(localAppInfo);
            owner.removeCacheEntry(localComponentName);
            localList2.remove(i);
            LauncherModel.deleteFromDatabase(context, localAppInfo);
          }
        }
      }
      // add new activities and refresh the known ones
      int k = localList1.size();
      // Runs after the removal pass, so only entries that are still launchable can match here.
      for (int i = 0; i < k; i++)
      {
        ResolveInfo localResolveInfo = (ResolveInfo)localList1.get(i);
        String str2 = localResolveInfo.activityInfo.applicationInfo.packageName;
        String str3 = localResolveInfo.activityInfo.name;
        AppInfo localAppInfo = null;
        Iterator<AppInfo> localIterator = localList2.iterator();
        while (localIterator.hasNext())
        {
          AppInfo candidate = localIterator.next();
          ComponentName localComponentName = candidate.componentName;
          if ((str2.equals(localComponentName.getPackageName())) && (str3.equals(localComponentName.getClassName()))) {
            localAppInfo = candidate;
            break;
          }
        }
        if (localAppInfo == null)
        {
          AppInfo newAppInfo = new AppInfo(context.getPackageManager(), localResolveInfo, owner, null);
          // New activities of a hidden package are skipped.
          if (!LauncherModel.isHiddenPackage(context, paramString, newAppInfo.getPackageName()))
          {
        	  Log.i("app", "3333addPackage title="+newAppInfo.title);
            newAppInfo.container = -100L;
            newAppInfo.launchIntent = newAppInfo.intent;
            addToLists(newAppInfo);
          }
        }
        else
        {
          CacheEntry localCacheEntry = (CacheEntry)owner.entries.get(localAppInfo.componentName);
          // A cached label of "n/a" or an empty one is dropped before updateCache is called.
          if ((localCacheEntry != null) && (("n/a".equals(localCacheEntry.label)) || (TextUtils.isEmpty(localCacheEntry.label)))) {
            owner.removeCacheEntry(localAppInfo.componentName);
          }
          owner.updateCache(localAppInfo, localResolveInfo, null);
          // The same entry can be appended again on later updates.
          updatedApps.add(localAppInfo);
        }
      }
    }
    else
    {
      for (int i = localList2.size() - 1; i >= 0; i--)
      {
        AppInfo localAppInfo = (AppInfo)localList2.get(i);
        ComponentName localComponentName = localAppInfo.componentName;
        if (paramString.equals(localComponentName.getPackageName()))
        {
          removedApps.add(localAppInfo);
          owner.removeCacheEntry(localComponentName);
          localList2.remove(i);
          LauncherModel.deleteFromDatabase(context, localAppInfo);
        }
      }
    }
  }
  
  /**
   * Queries the MAIN/LAUNCHER activities of one package. A null result becomes an empty list, so
   * callers can call size() without a null check.
   */
  public static List<ResolveInfo> queryLaunchableActivities(Context paramContext, String paramString)
  {
    PackageManager localPackageManager = paramContext.getPackageManager();
    Intent localIntent = new Intent("android.intent.action.MAIN", null);
    localIntent.addCategory("android.intent.category.LAUNCHER");
    localIntent.setPackage(paramString);
    List<ResolveInfo> localList = localPackageManager.queryIntentActivities(localIntent, 0);
    if (localList == null) 
      localList = new ArrayList<ResolveInfo>();
	return localList;
  }
  
  /**
   * Returns the last activity in query order, or null when the package has none.
   */
  public static ResolveInfo findLastActivity(Context paramContext, String paramString)
  {
    List<ResolveInfo> localList = queryLaunchableActivities(paramContext, paramString);
    if (localList.size() > 0) {
      return (ResolveInfo)localList.get(localList.size() - 1);
    }
    return null;
  }
  
  /**
   * Compares ComponentName with equals, so both package and class must match.
   */
  private static boolean containsComponent(ArrayList<AppInfo> list, ComponentName componentName)
  {
    boolean result = false;
    int j = list.size();
    for (int i = 0; i < j; i++)
	{
      if (list.get(i).componentName.equals(componentName))
      {
        result = true;
        break;
      }
    }
    return result;
  }
  
  private static AppInfo findComponent(ArrayList<AppInfo> list, ComponentName componentName)
  {
    int j = list.size();
    int i = 0;
    while (i < j)
	{
      AppInfo localAppInfo = (AppInfo)list.get(i);
      if (localAppInfo.componentName.equals(componentName)) {
        return localAppInfo;
      }
      i++;
    }
    return null;
  }
  
  /**
   * Keeps only entries with container -200 that are not locked. The copy is trimmed when some were
   * filtered out. Example: 42 apps with 10 matching gives a list of capacity 42, trimmed to 10.
   */
  public final ArrayList<AppInfo> getVisibleApps()
  {
    ArrayList<AppInfo> localArrayList = apps;
    ArrayList<AppInfo> localArrayList1 = new ArrayList(localArrayList.size());
    int j = localArrayList.size();
    for (int i = 0; i < j; i++)
    {
      AppInfo localAppInfo = (AppInfo)localArrayList.get(i);
      if ((localAppInfo.container == -200L) && (!localAppInfo.isLocked)) {
        localArrayList1.add(localAppInfo);
      }
    }
    if (localArrayList.size() != localArrayList1.size()) {
      localArrayList1.trimToSize();
    }
    return localArrayList1;
  }
  
  /**
   * True only when a locked entry has the folder's id as its container. Unlocked members do not
   * count.
   */
  public final boolean hasItemInContainer(BaseFolderInfo baseFolderInfo)
  {
    Iterator<AppInfo> localIterator = apps.iterator();
    while (localIterator.hasNext()) {
      AppInfo localAppInfo = localIterator.next();
      if ((localAppInfo.container == baseFolderInfo.id) && (localAppInfo.isLocked)) {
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
