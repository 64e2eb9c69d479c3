/*
 * Models one launchable activity of the drawer. The constructor derives the component, the launch
 * intent, the user-installed bit and the install time from a ResolveInfo, and then lets the icon
 * cache fill in the title and icon. makeShortcut and toShortcut produce copies that have no
 * database row yet. onAddToDatabase adds the component columns to the row that the base class
 * writes.
 */
package com.bribevex.app.launcher;

import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;

import java.util.HashMap;

/**
 * A launchable activity in the all-apps list. Its copy on the desktop or in a folder is the
 * ShortcutInfo that {@link #makeShortcut()} returns.
 */
public class AppInfo extends ShortcutInfo {

    /** The activity this entry starts. */
    public ComponentName componentName;

    /** Bit 1 set for an app the user installed (no system app). */
    public int flags;

    /**
     * syncWithModel removes hidden apps from the drawer's top level and never adds them as new.
     * AppPickerView offers them only for drawer folders or while the drawer shows.
     */
    public boolean hidden;

    /** Set while the app's package is unavailable (e.g. on unmounted storage). */
    public boolean isMissing;

    /** Set when the entry came back with its package (added again, not new). */
    public boolean restored;

    /** Set when a newly added app is not to be placed on the desktop. */
    public boolean skipPlacement;

    /** Set when {@link #shortcutInfo} holds a desktop copy of this app. */
    public boolean hasShortcut;

    public ShortcutInfo shortcutInfo;

    public int installFlags;

    /**
     * The package's firstInstallTime in milliseconds, or 0 when the package lookup failed.
     */
    public long installTime;

    /** Desktop page of the app's copy. */
    public long screenId;

    /**
     * itemType 0, unlike the drawer folder's 2 in AppsCustomizePagedView.
     */
    AppInfo() {
        itemType = 0;
    }

    /**
     * Builds the entry for a launchable activity. The title and icon come from the icon cache;
     * labelCache, when not null, caches labels by component.
     */
    public AppInfo(PackageManager pm, ResolveInfo info, IconCache iconCache,
            HashMap<Object, CharSequence> labelCache) {
        String packageName = info.activityInfo.applicationInfo.packageName;
        componentName = new ComponentName(packageName, info.activityInfo.name);
        // Starts at the drawer's top level. groupFolders later moves the app into a drawer folder
        // if its all_app row names one.
        container = AppsCustomizePagedView.CONTAINER_DRAWER;
        // The usual launcher flags: start the app in its own task, or bring that task forward and
        // reset it if needed.
        setActivity(componentName,
                Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        int appFlags = info.activityInfo.applicationInfo.flags;
        // Example: a system app has FLAG_SYSTEM set, so bit 1 stays clear and isDefaultApp returns
        // true.
        if ((appFlags & ApplicationInfo.FLAG_SYSTEM) == 0) {
            flags |= 1;
        }
        try {
            // Flags 0 requests no extra package details; only firstInstallTime is read.
            PackageInfo packageInfo = pm.getPackageInfo(packageName, 0);
            installTime = packageInfo.firstInstallTime;
        } catch (PackageManager.NameNotFoundException e) {
            // A package that cannot be found when it is looked up still yields an entry, with
            // install time 0.
            installTime = 0;
        }
        // The title and icon are filled last, after the component and intent are set. labelCache
        // may be null.
        iconCache.updateCache(this, info, labelCache);
    }

    public ComponentName getComponentName() {
        return componentName;
    }

    /**
     * True for an app that came with the device, i.e. not one the user installed.
     */
    public boolean isDefaultApp() {
        // Only bit 1 is tested; other bits of flags have no effect here.
        return (flags & 1) == 0;
    }

    /** A new desktop copy of this app, launched by the same intent; it has no row yet. */
    public ShortcutInfo makeShortcut() {
        // The copy takes the app's fields. id -1 marks it as having no row, and launchIntent
        // refers to the copy's own intent object.
        ShortcutInfo shortcut = new ShortcutInfo(this);
        shortcut.id = -1;
        shortcut.launchIntent = shortcut.intent;
        return shortcut;
    }

    /** An app's row names its activity by package and class; the loader builds its intent. */
    @Override
    void onAddToDatabase(ContentValues values) {
        // The base class writes its columns first, so a base column with the same name would be
        // overwritten by these.
        super.onAddToDatabase(values);
        values.put("package_name", componentName.getPackageName());
        values.put("class_name", componentName.getClassName());
    }

    /** Same as {@link #makeShortcut()}: the copy that goes into an automatic folder. */
    public ShortcutInfo toShortcut() {
        return makeShortcut();
    }

    @Override
    public String toString() {
        // A null title prints as empty text rather than "null".
        return "AppInfo(title=" + (title == null ? "" : title.toString()) + " id=" + id
                + " component=" + componentName + ")";
    }
}
