package com.bribevex.app.launcher;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;

import java.lang.ref.WeakReference;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;

/**
 * The launcher's model: loads the favorites and the app list and binds them to the callbacks,
 * receives package changes, and holds the helpers that write items to the favorites table.
 * LauncherApplication creates it as {@link AppComparators}, the name part of the code uses.
 */
public abstract class LauncherModel extends BroadcastReceiver {

    /** Sail widgets read from the database, in load order. */
    static final ArrayList<SailWidgetItem> sailWidgets = new ArrayList<SailWidgetItem>();

    /** Every loaded item by its row id. */
    static final HashMap<Long, ItemInfo> itemsById = new HashMap<Long, ItemInfo>();

    private static final Collator collator = Collator.getInstance();

    /** Orders apps by title as the user's locale sorts them. */
    public static final Comparator<AppInfo> APP_COMPARATOR = new Comparator<AppInfo>() {
        @Override
        public int compare(AppInfo a, AppInfo b) {
            return compareTitles(a.title == null ? "" : a.title.toString(),
                    b.title == null ? "" : b.title.toString());
        }
    };

    /** The name the app picker sorts with: by title. */
    public static final Comparator<AppInfo> APP_NAME_COMPARATOR = APP_COMPARATOR;

    /** Orders apps by install time, oldest first, so newly installed apps come last. */
    public static final Comparator<AppInfo> comparator = new Comparator<AppInfo>() {
        @Override
        public int compare(AppInfo a, AppInfo b) {
            return a.installTime < b.installTime ? -1 : (a.installTime == b.installTime ? 0 : 1);
        }
    };

    /** Orders drawer and folder items by their stored position (app_index). */
    public static final Comparator<TitledItemInfo> BY_POSITION = new Comparator<TitledItemInfo>() {
        @Override
        public int compare(TitledItemInfo a, TitledItemInfo b) {
            return a.position < b.position ? -1 : (a.position == b.position ? 0 : 1);
        }
    };

    /** Items of a drawer folder, by position. */
    public static final Comparator<TitledItemInfo> DRAWER_ITEM_COMPARATOR = BY_POSITION;

    /** Apps of a drawer folder, by position. */
    public static final Comparator<TitledItemInfo> FOLDER_ORDER_COMPARATOR = BY_POSITION;

    /** Shortcuts of a desktop folder, by position. */
    public static final Comparator<TitledItemInfo> FOLDER_ITEM_COMPARATOR = BY_POSITION;

    final LauncherApplication app;
    final IconCache iconCache;
    final Object lock = new Object();
    WeakReference<LauncherCallbacks> callbacks;
    final DeferredHandler handler = new DeferredHandler();
    /** The drawer's apps. */
    public final AppListModel allApps;
    boolean allAppsLoaded;

    LauncherModel(LauncherApplication app, IconCache iconCache) {
        this.app = app;
        this.iconCache = iconCache;
        this.allApps = new AppListModel(iconCache);
    }

    /** Binds the model to the launcher; null detaches it. */
    public void setCallbacks(Launcher launcher) {
        synchronized (lock) {
            callbacks = new WeakReference<LauncherCallbacks>(launcher);
        }
    }

    /** Drops the callbacks so nothing is bound any more. */
    public void releaseCallbacks() {
        synchronized (lock) {
            callbacks = null;
        }
    }

    public boolean isAllAppsLoaded() {
        return allAppsLoaded;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        throw new UnsupportedOperationException("not written yet");
    }

    /** Loads the workspace and the app list in the background and binds them. */
    public void startLoader(Context context, boolean isLaunching) {
        throw new UnsupportedOperationException("not written yet");
    }

    public void stopLoader() {
        throw new UnsupportedOperationException("not written yet");
    }

    /** Called by the launcher when the workspace items are bound. */
    public void onWorkspaceBound(Launcher launcher) {
        throw new UnsupportedOperationException("not written yet");
    }

    /** Called by the launcher when binding has finished. */
    public void onBindFinished(Launcher launcher) {
        throw new UnsupportedOperationException("not written yet");
    }

    /** Marks the loaded workspace stale before {@link #refresh()}. */
    public void prepareRefresh() {
        throw new UnsupportedOperationException("not written yet");
    }

    /** Loads and binds the workspace again. */
    public void refresh() {
        throw new UnsupportedOperationException("not written yet");
    }

    /** Logs the model's state. */
    public void dumpState() {
        throw new UnsupportedOperationException("not written yet");
    }

    /** The shortcut for an activity intent, with its label and icon. */
    public ShortcutInfo getShortcutInfo(PackageManager manager, Intent intent, Context context) {
        throw new UnsupportedOperationException("not written yet");
    }

    /** The shortcut described by an INSTALL_SHORTCUT or CREATE_SHORTCUT result intent. */
    public ShortcutInfo infoFromShortcutIntent(Context context, Intent data) {
        throw new UnsupportedOperationException("not written yet");
    }

    /** Makes the shortcut of the intent and adds it to the desktop at the given cell. */
    public ShortcutInfo createShortcut(Context context, Intent data, int screen, int cellX, int cellY) {
        throw new UnsupportedOperationException("not written yet");
    }

    /**
     * Inserts the item as a new favorites row at the given place; the item gets a new id.
     */
    public static void addItemToDatabase(Context context, ItemInfo item, long container, int screen,
            int cellX, int cellY) {
        item.container = container;
        item.screen = screen;
        item.cellX = cellX;
        item.cellY = cellY;
        LauncherApplication app = (LauncherApplication) context.getApplicationContext();
        item.id = app.getProvider().getMaxScreenId();
        ContentValues values = new ContentValues();
        item.onAddToDatabase(values);
        values.put("_id", item.id);
        context.getContentResolver().insert(Favorites.CONTENT_URI, values);
    }

    /** The name Hotseat uses for {@link #addItemToDatabase}. */
    static void addItemToDb(Context context, ItemInfo item, long container, int screen, int cellX,
            int cellY) {
        addItemToDatabase(context, item, container, screen, cellX, cellY);
    }

    /** Adds the item when it has no row yet, else moves its row to the given place. */
    public static void addOrMoveItemInDatabase(Context context, ItemInfo item, long container, int screen,
            int cellX, int cellY) {
        if (item.container == -1) {
            addItemToDatabase(context, item, container, screen, cellX, cellY);
        } else {
            moveItem(context, item, container, screen, cellX, cellY);
        }
    }

    static void addOrMoveItem(Context context, ItemInfo item, long container, int screen, int cellX,
            int cellY, boolean notify) {
        throw new UnsupportedOperationException("not written yet");
    }

    /** Moves the item's row to the given container and cell. */
    static void moveItem(Context context, ItemInfo item, long container, int screen, int cellX,
            int cellY) {
        item.container = container;
        item.screen = screen;
        item.cellX = cellX;
        item.cellY = cellY;
        ContentValues values = new ContentValues();
        values.put("container", container);
        values.put("screen", screen);
        values.put("cellX", cellX);
        values.put("cellY", cellY);
        context.getContentResolver().update(Favorites.getItemUri(item.id), values, null, null);
    }

    /** Writes all of the item's columns to its row. */
    public static void updateItemInDatabase(Context context, ItemInfo item) {
        ContentValues values = new ContentValues();
        item.onAddToDatabase(values);
        context.getContentResolver().update(Favorites.getItemUri(item.id), values, null, null);
    }

    /** Deletes the item's row. */
    public static void deleteItemFromDatabase(Context context, ItemInfo item) {
        context.getContentResolver().delete(Favorites.getItemUri(item.id), null, null);
    }

    /** Deletes what is stored of an app whose package is gone. */
    static void deleteFromDatabase(Context context, AppInfo app) {
        throw new UnsupportedOperationException("not written yet");
    }

    /** The folder with the given id, from the map or else read from its row. */
    static FolderInfo getFolderById(Context context, HashMap<Long, FolderInfo> folders, long id) {
        FolderInfo folder = folders.get(id);
        if (folder != null) {
            return folder;
        }
        Cursor c = context.getContentResolver().query(Favorites.CONTENT_URI, null,
                "_id=? and itemType=?", new String[] {String.valueOf(id), "2"}, null);
        if (c == null) {
            return null;
        }
        try {
            if (c.moveToFirst()) {
                folder = new WorkspaceFolderInfo();
                folder.id = id;
                folder.title = c.getString(c.getColumnIndexOrThrow("title"));
                folder.key = c.getString(c.getColumnIndexOrThrow("folder_type"));
                folder.container = c.getLong(c.getColumnIndexOrThrow("container"));
                folder.screen = c.getInt(c.getColumnIndexOrThrow("screen"));
                folder.cellX = c.getInt(c.getColumnIndexOrThrow("cellX"));
                folder.cellY = c.getInt(c.getColumnIndexOrThrow("cellY"));
            }
            return folder;
        } finally {
            c.close();
        }
    }

    /** Every favorites row with its place and span. */
    static ArrayList<ItemInfo> queryItems(Context context) {
        ArrayList<ItemInfo> items = new ArrayList<ItemInfo>();
        Cursor c = context.getContentResolver().query(Favorites.CONTENT_URI,
                new String[] {"_id", "itemType", "container", "screen", "cellX", "cellY", "spanX", "spanY"},
                null, null, null);
        if (c == null) {
            return items;
        }
        try {
            while (c.moveToNext()) {
                ItemInfo item = new ItemInfo();
                item.id = c.getLong(0);
                item.itemType = c.getInt(1);
                item.container = c.getLong(2);
                item.screen = c.getInt(3);
                item.cellX = c.getInt(4);
                item.cellY = c.getInt(5);
                item.spanX = c.getInt(6);
                item.spanY = c.getInt(7);
                items.add(item);
            }
        } finally {
            c.close();
        }
        return items;
    }

    /** True when a favorites row has this title and intent. */
    static boolean isDuplicateShortcut(Context context, String title, Intent intent) {
        Cursor c = context.getContentResolver().query(Favorites.CONTENT_URI, new String[] {"title", "intent"},
                "title=? and intent=?", new String[] {title, intent.toUri(0)}, null);
        if (c == null) {
            return false;
        }
        try {
            return c.moveToFirst();
        } finally {
            c.close();
        }
    }

    /** True when the package has the activity. */
    static boolean isComponentPresent(Context context, String packageName, String className) {
        try {
            ActivityInfo info = context.getPackageManager().getActivityInfo(
                    new ComponentName(packageName, className), 0);
            return info != null;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** True when the app entry is already known to the model or marked missing. */
    static boolean isHiddenPackage(Context context, String packageName, String appPackageName) {
        throw new UnsupportedOperationException("not written yet");
    }

    /** Places a copy of the app on the desktop. */
    static void addAppToScreen(Launcher launcher, AppInfo app, boolean animate) {
        throw new UnsupportedOperationException("not written yet");
    }

    /** Compares two titles as the user's locale sorts them. */
    static int compareTitles(String a, String b) {
        return collator.compare(a, b);
    }

    /** Hotseat columns when its layout gives none. */
    static int getDefaultCellCountX() {
        throw new UnsupportedOperationException("not written yet");
    }

    /** Hotseat rows when its layout gives none. */
    static int getDefaultCellCountY() {
        throw new UnsupportedOperationException("not written yet");
    }
}
