/*
 * Reads and writes drawer order. getAppItems filters the app model's list to stored drawer entries
 * under the list's lock and sorts them by position; getMaxPosition scans that result. saveItems
 * inserts a row for each unstored item, taking the new row id, and hands stored items to
 * BulkMoveIndexRunnable on the calling thread. readPositions queries the all_app rows that name an
 * activity.
 */
package com.bribevex.app.launcher;

import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.bribevex.app.AppSettings;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

/**
 * The drawer order store: the app_index of each drawer item in the all_app table
 * (AllAppsColumns). A drawer app's id is its all_app row id.
 */
public final class ItemDatabase {

    private ItemDatabase() {
    }

    /**
     * The drawer's apps that have a stored position, sorted by position: the entries of the
     * running application's model.
     */
    public static ArrayList<AppInfo> getAppItems() {
        // The cast requires the application object to be a LauncherApplication.
        LauncherApplication app = (LauncherApplication) AppSettings.getInstance().getContext()
                .getApplicationContext();
        AppListModel apps = app.getAppReceiver().allApps;
        ArrayList<AppInfo> items = new ArrayList<AppInfo>();
        // Collected under the list's lock into a new list, so the sort works on a snapshot.
        synchronized (apps) {
            for (AppInfo info : apps.apps) {
                // An id of -1 means the app has no row and so no stored position.
                if (info.container == AppsCustomizePagedView.CONTAINER_DRAWER && info.id != -1) {
                    items.add(info);
                }
            }
        }
        Collections.sort(items, LauncherModel.BY_POSITION);
        return items;
    }

    /**
     * The highest position stored for a drawer item; 0 when none is stored.
     */
    public static int getMaxPosition() {
        int max = 0;
        for (AppInfo info : getAppItems()) {
            // Starts at 0, so negative positions never lower the result, e.g. positions 3, 7, 5
            // give 7 and an empty drawer gives 0.
            max = Math.max(max, info.position);
        }
        return max;
    }

    /**
     * Writes each item's position as its app_index. Items stored before are updated in one pass;
     * the others get a row, whose id they take.
     */
    public static void saveItems(Context context, ArrayList<TitledItemInfo> items) {
        ContentResolver resolver = context.getContentResolver();
        ArrayList<TitledItemInfo> stored = new ArrayList<TitledItemInfo>();
        for (TitledItemInfo item : items) {
            // Stored items are only collected here; their index is written afterwards in one bulk
            // pass.
            if (item.id != -1) {
                stored.add(item);
                continue;
            }
            ContentValues values = new ContentValues();
            values.put("app_index", item.position);
            // A null title is stored as a null column rather than the text "null".
            values.put("title", item.title == null ? null : item.title.toString());
            values.put("container", item.container);
            values.put("itemType", item.itemType);
            // Only apps get package and class columns; rows of other items lack them, so
            // readPositions skips those rows.
            if (item instanceof AppInfo) {
                ComponentName component = ((AppInfo) item).componentName;
                values.put("package_name", component.getPackageName());
                values.put("class_name", component.getClassName());
            }
            Uri uri = resolver.insert(AllAppsColumns.CONTENT_URI_NO_NOTIFY, values);
            // A failed insert returns null and leaves the id at -1, so the next save tries to
            // insert that item again.
            if (uri != null) {
                item.id = ContentUris.parseId(uri);
            }
        }
        if (stored.size() > 0) {
            // run is called directly, so the update happens on this thread before saveItems
            // returns.
            new BulkMoveIndexRunnable(stored, new ContentValues(), resolver).run();
        }
    }

    /** The stored drawer rows by activity: {row id, app_index}. */
    static HashMap<ComponentName, long[]> readPositions(Context context) {
        HashMap<ComponentName, long[]> positions = new HashMap<ComponentName, long[]>();
        Cursor c = context.getContentResolver().query(AllAppsColumns.CONTENT_URI,
                new String[] {"_id", "package_name", "class_name", "app_index"},
                "package_name IS NOT NULL AND class_name IS NOT NULL", null, null);
        // A null cursor gives an empty map rather than an error.
        if (c == null) {
            return positions;
        }
        try {
            while (c.moveToNext()) {
                // app_index is read as an int and widened into the long array; for a duplicate
                // component the last row returned wins.
                positions.put(new ComponentName(c.getString(1), c.getString(2)),
                        new long[] {c.getLong(0), c.getInt(3)});
            }
        } finally {
            c.close();
        }
        return positions;
    }
}
