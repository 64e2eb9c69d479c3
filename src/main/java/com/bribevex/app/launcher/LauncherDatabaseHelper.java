package com.bribevex.app.launcher;

import android.annotation.SuppressLint;
import android.app.SearchManager;
import android.appwidget.AppWidgetHost;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.content.res.XmlResourceParser;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.util.Xml;

import com.android.internal.app.ResolverActivity;
import com.android.internal.util.XmlUtils;
import com.bribevex.app.DesktopUtils;
import com.bribevex.app.adapt.AdaptConfig;
import com.bribevex.app.adapt.AdaptConfigRegistry;
import com.bribevex.app.theme.ThemeUnpacker;

import java.io.IOException;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.xmlpull.v1.XmlPullParserException;

/**
 * SQLiteOpenHelper for "000.db" at version 1. It builds the favorites, recommend_app and all_app
 * tables and fills favorites either from old settings data or from default_workspace plus
 * installed social apps. It owns the widget host whose ids are stored in appWidgetId.
 */
final class LauncherDatabaseHelper extends SQLiteOpenHelper {
    private final AppWidgetHost appWidgetHost;
    private final Context context;
    /**
     * The highest version of the versioned default items loaded before, kept in the
     * "default_workspace" preferences; 0 before the first load.
     */
    private int currentVersion;
    private long maxId = -1;

    LauncherDatabaseHelper(Context context) {
        super(context, "000.db", null, 1);
        this.context = context;
        appWidgetHost = new AppWidgetHost(context, 1024);
        // The condition is checked before getWritableDatabase runs. Opening may call onCreate,
        // which sets maxId and inserts rows. The MAX(_id) queried afterwards replaces that value,
        // so ids written with explicit values during migration are counted too.
        if (maxId == -1) {
            maxId = queryMaxId(getWritableDatabase(), "favorites");
        }
    }

    @Override
    public final void onCreate(SQLiteDatabase sQLiteDatabase) {
        // The framework calls onCreate on a file at version 0. onUpgrade also calls this method on
        // an existing database, where the version is not 0, so this call is skipped there.
        if (sQLiteDatabase.getVersion() == 0) {
            LauncherProvider.setResetting();
        }
        // Ids generated during the XML load start at 2.
        maxId = 1;
        // Dropping first lets onUpgrade reuse this method to wipe an existing database.
        sQLiteDatabase.execSQL("DROP TABLE IF EXISTS favorites");
        sQLiteDatabase.execSQL("CREATE TABLE favorites (_id INTEGER PRIMARY KEY,title TEXT,intent TEXT,container INTEGER,screen INTEGER,cellX INTEGER,cellY INTEGER,spanX INTEGER,spanY INTEGER,itemType INTEGER,appWidgetId INTEGER NOT NULL DEFAULT -1,isShortcut INTEGER,iconType INTEGER,iconPackage TEXT,iconResource TEXT,icon BLOB,uri TEXT,displayMode INTEGER,goal TEXT,nativeTitle TEXT,app_index INTEGER,code TEXT,downloadDesc TEXT,folder_type TEXT,size INTEGER,googlePlay TEXT,version TEXT,appId TEXT,is_new_install INTEGER NOT NULL DEFAULT 0,hide INTEGER,package_name TEXT,class_name TEXT);");
        DesktopUtils.onDatabaseCreated(context);
        sQLiteDatabase.execSQL("DROP TABLE IF EXISTS recommend_app");
        RecommendAppTable.create(sQLiteDatabase);
        // The drawer's order: one row per drawer item with its app_index.
        sQLiteDatabase.execSQL("DROP TABLE IF EXISTS all_app");
        sQLiteDatabase.execSQL("CREATE TABLE all_app (_id INTEGER PRIMARY KEY,title TEXT,intent TEXT,container INTEGER,itemType INTEGER,app_index INTEGER,package_name TEXT,class_name TEXT);");
        // Deleting the whole host releases the widget ids held by the dropped rows before new ones
        // are allocated. Listeners on appWidgetResetUri are told about the reset.
        if (appWidgetHost != null) {
            appWidgetHost.deleteHost();
            context.getContentResolver().notifyChange(LauncherProvider.appWidgetResetUri, null);
        }
        // The XML defaults and the social apps load only when migration imported nothing.
        if (!migrateOldFavorites(sQLiteDatabase)) {
            loadFavoritesFromXml(sQLiteDatabase);
            addDefaultSocialApps(sQLiteDatabase);
        }
    }

    /**
     * Copies rows from the old settings provider, and a failing query counts as having no old
     * data. Rows with the legacy widget types are then turned into app widgets of this host.
     */
    private boolean migrateOldFavorites(SQLiteDatabase sQLiteDatabase) {
        Cursor cursor;
        Uri parse = Uri.parse("content://settings/old_favorites?notify=true");
        ContentResolver contentResolver = context.getContentResolver();
        boolean importOldFavorites;
        try {
            cursor = contentResolver.query(parse, null, null, null, null);
        } catch (Exception e) {
            cursor = null;
        }
        if (cursor == null || cursor.getCount() <= 0) {
            if (cursor != null) {
                cursor.close();
            }
            importOldFavorites = false;
        } else {
            int importedCount;
            try {
                importedCount = LauncherDatabaseHelper.importOldFavorites(sQLiteDatabase, cursor);
            } catch (Throwable th) {
                cursor.close();
                throw th;
            }
            if (importedCount > 0) {
                importOldFavorites = true;
            } else {
                importOldFavorites = false;
            }
            cursor.close();
            // Old favorites are deleted only after every row was imported. After a failed or empty
            // import they stay in place.
            if (importOldFavorites) {
                contentResolver.delete(parse, null, null);
            }
        }
        if (importOldFavorites) {
            // Legacy built-in widgets (clock, photo frame, search) become real app widgets
            AppWidgetManager instance = AppWidgetManager.getInstance(context);
            int[] iArr2 = new int[3];
            iArr2[0] = 1000;
            iArr2[1] = 1002;
            iArr2[2] = 1001;
            String buildOrSelection = LauncherProvider.buildOrSelection("itemType", iArr2);
            sQLiteDatabase.beginTransaction();
            Cursor cursor2 = null;
            try {
                // The transaction commits even when some allocations failed. Each failure is
                // logged for its row and the loop moves on.
                cursor2 = sQLiteDatabase.query("favorites", new String[]{"_id", "itemType"}, buildOrSelection, null, null, null, null);
                ContentValues contentValues = new ContentValues();
                while (true) {
                    if (!(cursor2 != null && cursor2.moveToNext())) {
                        break;
                    }
                    long itemId = cursor2.getLong(0);
                    int itemType = cursor2.getInt(1);
                    try {
                        int allocateAppWidgetId = appWidgetHost.allocateAppWidgetId();
                        contentValues.clear();
                        contentValues.put("itemType", Integer.valueOf(4));
                        contentValues.put("appWidgetId", Integer.valueOf(allocateAppWidgetId));
                        if (itemType == 1001) {
                            // The search widget spans 4 by 1. The clock and photo frame span 2 by
                            // 2.
                            contentValues.put("spanX", Integer.valueOf(4));
                            contentValues.put("spanY", Integer.valueOf(1));
                        } else {
                            contentValues.put("spanX", Integer.valueOf(2));
                            contentValues.put("spanY", Integer.valueOf(2));
                        }
                        sQLiteDatabase.update("favorites", contentValues, "_id=" + itemId, null);
                        if (itemType == 1000) {
                            instance.bindAppWidgetId(allocateAppWidgetId, new ComponentName("com.android.alarmclock", "com.android.alarmclock.AnalogAppWidgetProvider"));
                        } else if (itemType == 1002) {
                            instance.bindAppWidgetId(allocateAppWidgetId, new ComponentName("com.android.camera", "com.android.camera.PhotoAppWidgetProvider"));
                        } else if (itemType == 1001) {
                            instance.bindAppWidgetId(allocateAppWidgetId, findSearchWidgetProvider());
                        }
                    } catch (RuntimeException e2) {
                        Log.e("Launcher.LauncherProvider", "Problem allocating appWidgetId", e2);
                    }
                }
                sQLiteDatabase.setTransactionSuccessful();
            } catch (SQLException e22) {
                Log.w("Launcher.LauncherProvider", "Problem while allocating appWidgetIds for existing widgets", e22);
            } finally {
                sQLiteDatabase.endTransaction();
                if (cursor2 != null) {
                    cursor2.close();
                }
            }
        }
        return importOldFavorites;
    }

    /**
     * Reads the whole cursor into memory, then inserts everything in one transaction. The cursor
     * must be positioned before its first row.
     */
    private static int importOldFavorites(SQLiteDatabase sQLiteDatabase, Cursor cursor) {
        int columnIndexOrThrow = cursor.getColumnIndexOrThrow("_id");
        int columnIndexOrThrow2 = cursor.getColumnIndexOrThrow("intent");
        int columnIndexOrThrow3 = cursor.getColumnIndexOrThrow("title");
        int columnIndexOrThrow4 = cursor.getColumnIndexOrThrow("iconType");
        int columnIndexOrThrow5 = cursor.getColumnIndexOrThrow("icon");
        int columnIndexOrThrow6 = cursor.getColumnIndexOrThrow("iconPackage");
        int columnIndexOrThrow7 = cursor.getColumnIndexOrThrow("iconResource");
        int columnIndexOrThrow8 = cursor.getColumnIndexOrThrow("container");
        int columnIndexOrThrow9 = cursor.getColumnIndexOrThrow("itemType");
        int columnIndexOrThrow10 = cursor.getColumnIndexOrThrow("screen");
        int columnIndexOrThrow11 = cursor.getColumnIndexOrThrow("cellX");
        int columnIndexOrThrow12 = cursor.getColumnIndexOrThrow("cellY");
        int columnIndexOrThrow13 = cursor.getColumnIndexOrThrow("uri");
        int columnIndexOrThrow14 = cursor.getColumnIndexOrThrow("displayMode");
        ContentValues[] contentValuesArr = new ContentValues[cursor.getCount()];
        int i = 0;
        while (cursor.moveToNext()) {
            ContentValues values = new ContentValues(cursor.getColumnCount());
            values.put("_id", Long.valueOf(cursor.getLong(columnIndexOrThrow)));
            values.put("intent", cursor.getString(columnIndexOrThrow2));
            values.put("title", cursor.getString(columnIndexOrThrow3));
            values.put("iconType", Integer.valueOf(cursor.getInt(columnIndexOrThrow4)));
            values.put("icon", cursor.getBlob(columnIndexOrThrow5));
            values.put("iconPackage", cursor.getString(columnIndexOrThrow6));
            values.put("iconResource", cursor.getString(columnIndexOrThrow7));
            values.put("container", Integer.valueOf(cursor.getInt(columnIndexOrThrow8)));
            values.put("itemType", Integer.valueOf(cursor.getInt(columnIndexOrThrow9)));
            // Old widget ids are not carried over. Every row starts at -1, and migrateOldFavorites
            // assigns new ids afterwards for the legacy widget types.
            values.put("appWidgetId", Integer.valueOf(-1));
            values.put("screen", Integer.valueOf(cursor.getInt(columnIndexOrThrow10)));
            values.put("cellX", Integer.valueOf(cursor.getInt(columnIndexOrThrow11)));
            values.put("cellY", Integer.valueOf(cursor.getInt(columnIndexOrThrow12)));
            values.put("uri", cursor.getString(columnIndexOrThrow13));
            values.put("displayMode", Integer.valueOf(cursor.getInt(columnIndexOrThrow14)));
            contentValuesArr[i] = values;
            i++;
        }
        sQLiteDatabase.beginTransaction();
        i = 0;
        try {
            for (ContentValues contentValues : contentValuesArr) {
                if (LauncherProvider.insertRow(sQLiteDatabase, "favorites", contentValues) < 0) {
                    // Returning before setTransactionSuccessful makes endTransaction roll back
                    // every row inserted so far. The import is all or nothing, and the caller then
                    // sees 0.
                    return 0;
                }
                i++;
            }
            sQLiteDatabase.setTransactionSuccessful();
            return i;
        } finally {
            sQLiteDatabase.endTransaction();
        }
    }

    /**
     * The empty body keeps the data on a downgrade; the default SQLiteOpenHelper behaviour throws
     * instead.
     */
    @Override
    public final void onDowngrade(SQLiteDatabase sQLiteDatabase, int i, int i2) {
    }

    @Override
    public final void onUpgrade(SQLiteDatabase sQLiteDatabase, int i, int i2) {
        if (maxId == -1) {
            maxId = queryMaxId(sQLiteDatabase, "favorites");
        }
        // An old version of 0 or below counts as 1. Any other old version drops and rebuilds every
        // table through onCreate.
        if (i <= 0) {
            i = 1;
        }
        if (i != 1) {
            Log.w("Launcher.LauncherProvider", "Destroying all old data.");
            onCreate(sQLiteDatabase);
        }
    }

    /**
     * Ids rise by one from the last known maximum and are never reused, even when the insert that
     * took one fails, so gaps in _id are expected. Example: with MAX(_id) at 41, the next two
     * calls return 42 and 43.
     */
    public final long generateNewId() {
        if (maxId < 0) {
            throw new RuntimeException("Error: max id was not initialized");
        }
        maxId++;
        return maxId;
    }

    /**
     * An aggregate without GROUP BY always returns one row, so an empty table still yields a row.
     * The exception fires only when no row comes back at all.
     */
    private static long queryMaxId(SQLiteDatabase sQLiteDatabase, String str) {
        Cursor rawQuery = sQLiteDatabase.rawQuery("SELECT MAX(_id) FROM " + str, null);
        long j = -1;
        if (rawQuery != null && rawQuery.moveToNext()) {
            j = rawQuery.getLong(0);
        }
        if (rawQuery != null) {
            rawQuery.close();
        }
        if (j != -1) {
            return j;
        }
        throw new RuntimeException("Error: could not query max id");
    }

    /**
     * Returns the number of top-level items added.
     */
    final int loadFavoritesFromXml(SQLiteDatabase sQLiteDatabase) {
        boolean autoAdjustGrid = WorkspaceGridPrefs.autoAdjustGrid(context);
        SharedPreferences versions = context.getSharedPreferences("default_workspace", 0);
        currentVersion = versions.getInt("version", 0);
        int loadedVersion = currentVersion;
        Intent intent = new Intent("android.intent.action.MAIN", null);
        intent.addCategory("android.intent.category.LAUNCHER");
        ContentValues contentValues = new ContentValues();
        sQLiteDatabase.beginTransaction();
        PackageManager packageManager = context.getPackageManager();
        int i = 0;
        XmlResourceParser xml = null;
        try {
            xml = context.getResources().getXml(R.xml.default_workspace);
            AttributeSet asAttributeSet = Xml.asAttributeSet(xml);
            XmlUtils.beginDocument(xml, "favorites");
            int depth = xml.getDepth();
            while (true) {
                int next = xml.next();
                // XmlPullParser event 2 is START_TAG, 3 is END_TAG and 1 is END_DOCUMENT. The loop
                // ends at the END_TAG that closes the favorites element, found by its depth.
                if (next == 3 && xml.getDepth() <= depth) {
                    break;
                } else if (next == 1) {
                    break;
                } else if (next == 2) {
                    String name = xml.getName();
                    TypedArray obtainStyledAttributes2 = context.obtainStyledAttributes(asAttributeSet, Styleables.FAVORITE);
                    // Without a container attribute the item gets -100. A non-numeric value throws
                    // NumberFormatException, which the RuntimeException handler below catches,
                    // ending the whole load.
                    long j = obtainStyledAttributes2.hasValue(2) ? Long.valueOf(obtainStyledAttributes2.getString(2)).longValue() : -100L;
                    String string = obtainStyledAttributes2.getString(3);
                    String string2 = obtainStyledAttributes2.getString(4);
                    String string3 = obtainStyledAttributes2.getString(5);
                    // The larger grid has an extra row, so lower items move down by one
                    if (!(string3 == null || !autoAdjustGrid || Integer.parseInt(string3) < 2)) {
                        // Example: with autoAdjustGrid, cellY 2 becomes 3 and 3 becomes 4, while
                        // rows 0 and 1 keep their place.
                        string3 = new StringBuilder(String.valueOf(Integer.parseInt(string3) + 1)).toString();
                    }
                    String string4 = obtainStyledAttributes2.getString(13);
                    String string5 = obtainStyledAttributes2.getString(14);
                    // Items tagged with a version are only added when newer than the current one
                    if (obtainStyledAttributes2.hasValue(15)) {
                        // Equal versions are skipped too: an item tagged 5 is added only while
                        // currentVersion is 4 or lower.
                        if (currentVersion >= Integer.parseInt(obtainStyledAttributes2.getString(15))) {
                            obtainStyledAttributes2.recycle();
                            continue;
                        }
                        loadedVersion = Math.max(loadedVersion, Integer.parseInt(obtainStyledAttributes2.getString(15)));
                        int[] iArr = new int[]{-1, -1};
                        // Versioned items need numeric screen, cellX and cellY. A missing one
                        // throws here and ends the load.
                        int parseInt = Integer.parseInt(string);
                        int parseInt1 = Integer.parseInt(string2);
                        int parseInt2 = Integer.parseInt(string3);
                        int cellCount;
                        if (autoAdjustGrid) {
                            cellCount = 5;
                        } else {
                            cellCount = 4;
                        }
                        // A true result keeps the requested cell. A false one takes the cell
                        // written to iArr, and the item is skipped if either coordinate is still
                        // negative. The search uses the already shifted cellY.
                        if (!CellFinder.findVacantCell(context, sQLiteDatabase, parseInt, parseInt1, parseInt2, cellCount, iArr)) {
                            if (iArr[0] < 0 || iArr[1] < 0) {
                                obtainStyledAttributes2.recycle();
                                continue;
                            }
                            string2 = new StringBuilder(String.valueOf(iArr[0])).toString();
                            string3 = new StringBuilder(String.valueOf(iArr[1])).toString();
                        }
                    }
                    // The same ContentValues serves every tag, and nativeTitle and goal are added
                    // only when non-empty, so clearing stops a previous item's values from leaking
                    // in.
                    contentValues.clear();
                    contentValues.put("container", Long.valueOf(j));
                    contentValues.put("screen", string);
                    contentValues.put("cellX", string2);
                    contentValues.put("cellY", string3);
                    if (!TextUtils.isEmpty(string4)) {
                        contentValues.put("nativeTitle", string4);
                    }
                    if (!TextUtils.isEmpty(string5)) {
                        contentValues.put("goal", string5);
                    }
                    boolean added;
                    if ("favorite".equals(name)) {
                        added = addFavoriteItem(sQLiteDatabase, contentValues, obtainStyledAttributes2, packageManager, intent) >= 0;
                    } else if ("search".equals(name)) {
                        added = addAppWidget(sQLiteDatabase, contentValues, findSearchWidgetProvider(), 4, 1);
                    } else if ("clock".equals(name)) {
                        added = addAppWidget(sQLiteDatabase, contentValues, new ComponentName("com.android.alarmclock", "com.android.alarmclock.AnalogAppWidgetProvider"), 2, 2);
                    } else if ("appwidget".equals(name)) {
                        added = addAppWidgetItem(sQLiteDatabase, contentValues, obtainStyledAttributes2, packageManager);
                    } else if ("shortcut".equals(name)) {
                        added = addShortcut(sQLiteDatabase, contentValues, obtainStyledAttributes2) >= 0;
                    } else if ("folder".equals(name)) {
                        int titleResId = obtainStyledAttributes2.getResourceId(9, -1);
                        if (titleResId != -1) {
                            contentValues.put("title", context.getResources().getString(titleResId));
                        } else {
                            contentValues.put("title", context.getResources().getString(R.string.folder_name));
                        }
                        contentValues.put("folder_type", obtainStyledAttributes2.getString(16));
                        contentValues.put("itemType", Integer.valueOf(2));
                        contentValues.put("spanX", Integer.valueOf(1));
                        contentValues.put("spanY", Integer.valueOf(1));
                        // The folder row is inserted before its children are read because each
                        // child stores folderId as its container. Children clear the
                        // ContentValues, so nothing of the folder row carries over.
                        long folderId = generateNewId();
                        contentValues.put("_id", Long.valueOf(folderId));
                        if (LauncherProvider.insertRow(sQLiteDatabase, "favorites", contentValues) <= 0) {
                            folderId = -1;
                        }
                        added = folderId >= 0;
                        List<Long> arrayList = new ArrayList<>();
                        int depth2 = xml.getDepth();
                        int appIndex = 1;
                        while (true) {
                            int folderNext = xml.next();
                            if (folderNext == 3 && xml.getDepth() <= depth2) {
                                // A folder with fewer than two items is removed again
                                if (arrayList.size() < 2 && folderId >= 0) {
                                    LauncherProvider.deleteId(sQLiteDatabase, folderId);
                                    if (arrayList.size() > 0) {
                                        LauncherProvider.deleteId(sQLiteDatabase, arrayList.get(0));
                                    }
                                    added = false;
                                }
                                break;
                            }
                            if (folderNext == 2) {
                                String childName = xml.getName();
                                TypedArray obtainStyledAttributes = context.obtainStyledAttributes(asAttributeSet, Styleables.FAVORITE);
                                contentValues.clear();
                                contentValues.put("container", Long.valueOf(folderId));
                                // Children are numbered 1, 2, 3 in document order. A child that
                                // fails to resolve still uses up its number, so gaps can occur.
                                contentValues.put("app_index", Integer.valueOf(appIndex));
                                appIndex++;
                                String childNativeTitle = obtainStyledAttributes.getString(13);
                                String childGoal = obtainStyledAttributes.getString(14);
                                if (!TextUtils.isEmpty(childNativeTitle)) {
                                    contentValues.put("nativeTitle", childNativeTitle);
                                }
                                if (!TextUtils.isEmpty(childGoal)) {
                                    contentValues.put("goal", childGoal);
                                }
                                if ("favorite".equals(childName) && folderId >= 0) {
                                    long childId = addFavoriteItem(sQLiteDatabase, contentValues, obtainStyledAttributes, packageManager, intent);
                                    if (childId >= 0) {
                                        arrayList.add(Long.valueOf(childId));
                                    }
                                } else {
                                    // Any child other than favorite or shortcut throws, and so
                                    // does any child of a folder whose row was not inserted. The
                                    // handler below then ends the whole load.
                                    if (!"shortcut".equals(childName) || folderId < 0) {
                                        throw new RuntimeException("Folders can contain only shortcuts");
                                    }
                                    long childId = addShortcut(sQLiteDatabase, contentValues, obtainStyledAttributes);
                                    if (childId >= 0) {
                                        arrayList.add(Long.valueOf(childId));
                                    }
                                }
                                obtainStyledAttributes.recycle();
                            }
                        }
                    } else {
                        // Tags other than those listed and cmawidget add nothing, but are still
                        // recycled.
                        added = "cmawidget".equals(name) ? addCustomItem(sQLiteDatabase, contentValues, obtainStyledAttributes2) >= 0 : false;
                    }
                    // Only top-level items are counted. A folder counts as one, and not at all
                    // when it was removed for having fewer than two children.
                    if (added) {
                        i++;
                    }
                    obtainStyledAttributes2.recycle();
                }
            }
        } catch (XmlPullParserException e4) {
            Log.w("Launcher.LauncherProvider", "Got exception parsing favorites.", e4);
        } catch (IOException e5) {
            Log.w("Launcher.LauncherProvider", "Got exception parsing favorites.", e5);
        } catch (RuntimeException e6) {
            Log.w("Launcher.LauncherProvider", "Got exception parsing favorites.", e6);
        } finally {
            if (xml != null) {
                xml.close();
            }
        }
        // This is marked successful even after a parse exception was caught, so rows inserted
        // before the failing tag stay committed and only the remaining tags are lost.
        sQLiteDatabase.setTransactionSuccessful();
        sQLiteDatabase.endTransaction();
        versions.edit().putInt("version", loadedVersion).commit();
        return i;
    }

    final void addDefaultSocialApps(SQLiteDatabase sQLiteDatabase) {
        int i = 3;
        boolean autoAdjustGrid = WorkspaceGridPrefs.autoAdjustGrid(context);
        PackageManager packageManager = context.getPackageManager();
        // Packages are tried in this order, and the first four with a launch intent are kept.
        String[] strArr = new String[]{"com.facebook.katana", "com.whatsapp", "com.facebook.orca", "com.twitter.android", "com.viber.voip", "com.tencent.mm", "com.bsb.hike", "jp.naver.line.android", "com.instagram.android", "com.skype.raider", "com.google.android.apps.plus"};
        List arrayList = new ArrayList(4);
        int length = strArr.length;
        int i2 = 0;
        while (i2 < length) {
            if (arrayList.size() >= 4) {
                break;
            }
            try {
                Intent launchIntentForPackage = packageManager.getLaunchIntentForPackage(strArr[i2]);
                if (!(launchIntentForPackage == null || launchIntentForPackage.getComponent() == null)) {
                    arrayList.add(launchIntentForPackage.getComponent());
                }
            } catch (Exception e) {
            }
            i2++;
        }
        // Only two or four installed apps are placed, right-aligned on screen 1
        if (arrayList.size() > 1) {
            // Three found apps become two by dropping the last one found.
            if (arrayList.size() == 3) {
                arrayList.remove(arrayList.size() - 1);
            }
            new Intent("android.intent.action.MAIN", null).addCategory("android.intent.category.LAUNCHER");
            sQLiteDatabase.beginTransaction();
            ContentValues contentValues;
            if (arrayList.size() == 2) {
                // With two apps, the later one in the list goes to cellX 3 and the earlier one to
                // cellX 0, both on screen 1.
                i2 = 3;
                for (int size = arrayList.size() - 1; size >= 0; size--) {
                    contentValues = new ContentValues();
                    contentValues.put("container", Integer.valueOf(-100));
                    contentValues.put("screen", Integer.valueOf(1));
                    // cellY is 3 on the auto-adjusted grid and 2 otherwise, matching the row shift
                    // applied to XML items.
                    if (!autoAdjustGrid) {
                        i = 2;
                    }
                    contentValues.put("cellY", Integer.valueOf(i));
                    contentValues.put("cellX", Integer.valueOf(i2));
                    addAppShortcut(sQLiteDatabase, contentValues, (ComponentName) arrayList.get(size), packageManager);
                    i2 = 0;
                }
            } else if (arrayList.size() == 4) {
                // Four apps fill cellX 3, 2, 1, 0 from last to first, so the app at list position
                // k lands at cellX k.
                int size = arrayList.size() - 1;
                i2 = 3;
                while (size >= 0) {
                    contentValues = new ContentValues();
                    contentValues.put("container", Integer.valueOf(-100));
                    contentValues.put("screen", Integer.valueOf(1));
                    if (!autoAdjustGrid) {
                        i = 2;
                    }
                    contentValues.put("cellY", Integer.valueOf(i));
                    contentValues.put("cellX", Integer.valueOf(i2));
                    addAppShortcut(sQLiteDatabase, contentValues, (ComponentName) arrayList.get(size), packageManager);
                    size--;
                    i2--;
                }
            }
            sQLiteDatabase.setTransactionSuccessful();
            sQLiteDatabase.endTransaction();
        }
    }

    /**
     * Adds a launcher item stored by package_name and class_name rather than by intent. Returns 0
     * on success, not the row id, and -1 on failure. The activity lookup runs before
     * generateNewId, so a missing activity consumes no id.
     */
    private long addAppShortcut(SQLiteDatabase sQLiteDatabase, ContentValues contentValues, ComponentName componentName, PackageManager packageManager) {
        try {
            ActivityInfo activityInfo = packageManager.getActivityInfo(componentName, 0);
            if (activityInfo != null) {
                contentValues.put("title", activityInfo.loadLabel(packageManager).toString());
            }
            contentValues.put("package_name", componentName.getPackageName());
            contentValues.put("class_name", componentName.getClassName());
            contentValues.put("itemType", Integer.valueOf(0));
            contentValues.put("spanX", Integer.valueOf(1));
            contentValues.put("spanY", Integer.valueOf(1));
            contentValues.put("_id", Long.valueOf(generateNewId()));
            return LauncherProvider.insertRow(sQLiteDatabase, "favorites", contentValues) >= 0 ? 0 : -1;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return -1;
        }
    }

    /**
     * Instantiates the class named by attribute 0, which must be a ShortcutItemInfo with a
     * no-argument constructor, and saves that class name in the intent column. Spans of 0 or less
     * in XML fall back to the instance's getCellX and getCellY. Returns the insertRow result, or
     * -1.
     */
    private long addCustomItem(SQLiteDatabase sQLiteDatabase, ContentValues contentValues, TypedArray typedArray) {
        String string = typedArray.getString(0);
        int i = typedArray.getInt(6, 0);
        int i2 = typedArray.getInt(7, 0);
        long j = -1;
        try {
            ShortcutItemInfo shortcutItemInfo = (ShortcutItemInfo) Class.forName(string).getDeclaredConstructor(new Class[0]).newInstance(new Object[0]);
            j = generateNewId();
            contentValues.put("itemType", Integer.valueOf(5));
            if (i <= 0) {
                i = shortcutItemInfo.getCellX();
            }
            contentValues.put("spanX", Integer.valueOf(i));
            if (i2 <= 0) {
                i2 = shortcutItemInfo.getCellY();
            }
            contentValues.put("spanY", Integer.valueOf(i2));
            contentValues.put("_id", Long.valueOf(j));
            contentValues.put("intent", string);
            j = LauncherProvider.insertRow(sQLiteDatabase, "favorites", contentValues);
            if (j < 0) {
                j = -1;
            }
        } catch (Exception e) {
            Log.w("Launcher.LauncherProvider", "Unable to add com.bribevex.app.launcher: " + string, e);
        }
        return j;
    }

    /**
     * Resolves the item's code (attribute 11, or "n/a" when absent) to an activity. Each step runs
     * only while nothing is found yet: a device override for gallery and setting, then the
     * AdaptConfigRegistry entry, the package and class attributes, the uri attribute, the last
     * activity of the configured or given package, and finally a fixed component for mms. Returns
     * the new row id, or -1.
     */
    private long addFavoriteItem(SQLiteDatabase sQLiteDatabase, ContentValues contentValues, TypedArray typedArray, PackageManager packageManager, Intent intent) {
        ActivityInfo activityInfo = null;
        ComponentName componentName = null;
        String string = typedArray.getString(11);
        if (string == null) {
            string = "n/a";
        }
        // Device-specific overrides for some well-known apps
        try {
            if ("gallery".equalsIgnoreCase(string)) {
                // The key is the model name with the code appended; a model "X1" gives
                // "X1gallery".
                componentName = LauncherProvider.componentOverrides.get(new StringBuilder(String.valueOf(Build.MODEL)).append("gallery").toString());
            } else if ("setting".equalsIgnoreCase(string)) {
                componentName = LauncherProvider.componentOverrides.get(new StringBuilder(String.valueOf(Build.MODEL)).append("setting").toString());
            }
            if (componentName != null) {
                activityInfo = packageManager.getActivityInfo(componentName, 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        boolean updateAdaptConfig;
        boolean found;
        // updateAdaptConfig stays true unless the device override resolved, so the registry is
        // rewritten with whatever the later steps find.
        if (componentName != null && activityInfo != null) {
            found = true;
            updateAdaptConfig = false;
        } else {
            updateAdaptConfig = true;
            found = false;
        }
        AdaptConfig config = AdaptConfigRegistry.INSTANCE.get(string);
        if (config != null && !found) {
            try {
                componentName = new ComponentName(config.packageName, config.className);
                activityInfo = packageManager.getActivityInfo(componentName, 0);
                // Registry and attribute components must also be launchable in their package. The
                // device override only has to exist.
                if (activityInfo != null && isActivityAvailable(componentName)) {
                    found = true;
                    updateAdaptConfig = false;
                }
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
                found = false;
                componentName = null;
            }
        }
        String packageName = typedArray.getString(1);
        String className = typedArray.getString(0);
        if (!found && !TextUtils.isEmpty(packageName) && !TextUtils.isEmpty(className)) {
            try {
                componentName = new ComponentName(packageName, className);
                activityInfo = packageManager.getActivityInfo(componentName, 0);
                if (activityInfo != null && isActivityAvailable(componentName)) {
                    found = true;
                }
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
                found = false;
            }
        }
        if (!found) {
            String uri = typedArray.getString(10);
            if (!TextUtils.isEmpty(uri)) {
                try {
                    Intent parsedIntent = Intent.parseUri(uri, 0);
                    if ("browser".equals(string)) {
                        // A "browser" item gets an http URI typed text/html so that resolution
                        // picks a browser.
                        parsedIntent.setDataAndType(Uri.parse("http://"), "text/html");
                    }
                    // 64 is PackageManager.GET_RESOLVED_FILTER.
                    ResolveInfo resolveInfo = packageManager.resolveActivity(parsedIntent, 64);
                    // The system chooser is not a usable target; take the first matching activity instead
                    if (resolveInfo != null && (resolveInfo.activityInfo.packageName.equalsIgnoreCase("android")
                            || resolveInfo.activityInfo.name.equalsIgnoreCase(ResolverActivity.class.getName()))) {
                        resolveInfo = null;
                        List<ResolveInfo> candidates = packageManager.queryIntentActivities(parsedIntent, 0);
                        if (candidates.size() > 0) {
                            resolveInfo = candidates.get(0);
                        }
                    }
                    if (resolveInfo != null) {
                        Intent activityIntent = null;
                        if (typedArray.getBoolean(12, false)) {
                            activityIntent = findActivityIntentInPackage(packageManager, resolveInfo.activityInfo.packageName, string);
                        }
                        // searchPackage's activity when it found one, else the matching launchable one.
                        if (activityIntent != null) {
                            componentName = activityIntent.getComponent();
                        } else {
                            componentName = findMatchingComponent(packageManager, resolveInfo, string);
                        }
                        activityInfo = packageManager.getActivityInfo(componentName, 0);
                        found = true;
                    }
                } catch (Exception e) {
                    Log.e("app2", "333 error", e);
                    found = false;
                }
            }
        }
        if (!found) {
            ResolveInfo resolveInfo = null;
            if (config != null) {
                resolveInfo = AppListModel.findLastActivity(context, config.packageName);
            }
            if (resolveInfo == null && packageName != null) {
                resolveInfo = AppListModel.findLastActivity(context, packageName);
            }
            if (resolveInfo != null) {
                try {
                    componentName = new ComponentName(resolveInfo.activityInfo.packageName, resolveInfo.activityInfo.name);
                    activityInfo = packageManager.getActivityInfo(componentName, 0);
                    if (activityInfo != null) {
                        found = true;
                    }
                } catch (Exception e) {
                    found = false;
                }
            }
        }
        if (updateAdaptConfig && !string.equalsIgnoreCase("n/a") && componentName != null) {
            AdaptConfigRegistry.INSTANCE.update(string, componentName.getPackageName(), componentName.getClassName());
            Log.i("Launcher.LauncherProvider", "Found " + string + " and update to Adapt configs");
        }
        // On API 19 and above, an "mms" item that nothing else resolved falls back to this
        // component.
        if (!found && Build.VERSION.SDK_INT >= 19 && "mms".equalsIgnoreCase(string)) {
            try {
                componentName = new ComponentName("com.google.android.talk", "com.google.android.talk.SigningInActivity");
                activityInfo = packageManager.getActivityInfo(componentName, 0);
                if (activityInfo != null) {
                    found = true;
                }
            } catch (Exception e) {
                e.printStackTrace();
                found = false;
                componentName = null;
            }
        }
        ComponentName target;
        // On API 21 and above, a "gallery" item targets this component whenever it is installed,
        // even if an earlier step already found another. Otherwise the earlier result stays.
        if (Build.VERSION.SDK_INT >= 21 && "gallery".equalsIgnoreCase(string)) {
            try {
                target = new ComponentName("com.google.android.apps.photos", "com.google.android.apps.photos.home.HomeActivity");
                activityInfo = packageManager.getActivityInfo(target, 0);
                if (activityInfo != null) {
                    found = true;
                } else {
                    target = componentName;
                }
            } catch (Exception e) {
                e.printStackTrace();
                target = componentName;
            }
        } else {
            target = componentName;
        }
        long generateNewId;
        if (found) {
            generateNewId = generateNewId();
            // One Intent is shared by every favorite in a load, so it is serialised with toUri
            // right after its component is set, before the next item changes it.
            intent.setComponent(target);
            // 270532608 is FLAG_ACTIVITY_NEW_TASK (0x10000000) plus
            // FLAG_ACTIVITY_RESET_TASK_IF_NEEDED (0x00200000).
            intent.setFlags(270532608);
            contentValues.put("intent", intent.toUri(0));
            if (!"n/a".equals(string) && target != null) {
                AdaptConfigRegistry.INSTANCE.update(string, target.getPackageName(), target.getClassName());
            }
            if (activityInfo != null) {
                contentValues.put("title", activityInfo.loadLabel(packageManager).toString());
            }
            contentValues.put("itemType", Integer.valueOf(0));
            contentValues.put("spanX", Integer.valueOf(1));
            contentValues.put("spanY", Integer.valueOf(1));
            contentValues.put("_id", Long.valueOf(generateNewId));
            contentValues.put("code", string);
            if (LauncherProvider.insertRow(sQLiteDatabase, "favorites", contentValues) < 0) {
                generateNewId = -1;
            }
        } else {
            generateNewId = -1;
        }
        return generateNewId;
    }

    /**
     * The launcher's own package always counts as available. Components from other packages must
     * be among that package's launchable activities.
     */
    private boolean isActivityAvailable(ComponentName componentName) {
        boolean z = true;
        if (!context.getPackageName().equals(componentName.getPackageName())) {
            boolean z2;
            List queryLaunchableActivities = AppListModel.queryLaunchableActivities(context, componentName.getPackageName());
            int i = 0;
            boolean z3 = false;
            while (true) {
                z2 = z3;
                if (i >= queryLaunchableActivities.size()) {
                    break;
                }
                ResolveInfo resolveInfo = (ResolveInfo) queryLaunchableActivities.get(i);
                if (new ComponentName(resolveInfo.activityInfo.packageName, resolveInfo.activityInfo.name).equals(componentName)) {
                    z2 = true;
                }
                i++;
                z3 = z2;
            }
            z = z2;
            Log.i("app2", "cn=" + componentName + " is Found= " + z);
        }
        return z;
    }

    /**
     * Picks a launchable activity of the resolved package. It takes the resolved component itself
     * if launchable; otherwise one whose label matches it ignoring case; otherwise one whose class
     * name appears in str after its start; otherwise the only launchable activity. If every pass
     * fails, the resolved component is returned unchanged. In the label and name passes the last
     * match wins, because the loops do not stop early.
     */
    private ComponentName findMatchingComponent(PackageManager packageManager, ResolveInfo resolveInfo, String str) {
        ComponentName componentName = new ComponentName(resolveInfo.activityInfo.packageName, resolveInfo.activityInfo.name);
        List<ResolveInfo> queryLaunchableActivities = AppListModel.queryLaunchableActivities(context, componentName.getPackageName());
        boolean z = false;
        for (int i = 0; i < queryLaunchableActivities.size(); i++) {
            ResolveInfo resolveInfo2 = (ResolveInfo) queryLaunchableActivities.get(i);
            ComponentName componentName2 = new ComponentName(resolveInfo2.activityInfo.packageName, resolveInfo2.activityInfo.name);
            Log.i("app2", "3333 c=" + componentName2);
            if (componentName2.equals(componentName)) {
                z = true;
            }
        }
        if (!z) {
            CharSequence loadLabel = resolveInfo.loadLabel(packageManager);
            if (loadLabel != null) {
                for (int i2 = 0; i2 < queryLaunchableActivities.size(); i2++) {
                    ResolveInfo resolveInfo3 = (ResolveInfo) queryLaunchableActivities.get(i2);
                    CharSequence loadLabel2 = resolveInfo3.loadLabel(packageManager);
                    Log.i("app2", "3333 title=" + loadLabel2 + " oldT=" + loadLabel);
                    if (loadLabel2 != null && loadLabel.toString().equalsIgnoreCase(loadLabel2.toString())) {
                        componentName = new ComponentName(resolveInfo3.activityInfo.packageName, resolveInfo3.activityInfo.name);
                        z = true;
                    }
                }
            }
        }
        if (!z) {
            for (int i3 = 0; i3 < queryLaunchableActivities.size(); i3++) {
                ResolveInfo resolveInfo4 = (ResolveInfo) queryLaunchableActivities.get(i3);
                String str2 = resolveInfo4.activityInfo.name;
                // indexOf must be above 0, so a name found at the very start of str does not
                // count.
                if (str2 != null && str.indexOf(str2) > 0) {
                    componentName = new ComponentName(resolveInfo4.activityInfo.packageName, str2);
                    z = true;
                }
            }
        }
        if (!z && queryLaunchableActivities.size() == 1) {
            resolveInfo = (ResolveInfo) queryLaunchableActivities.get(0);
            componentName = new ComponentName(resolveInfo.activityInfo.packageName, resolveInfo.activityInfo.name);
        }
        return componentName;
    }

    /**
     * Looks in package str for a MAIN activity with category INFO, then with LAUNCHER. For a
     * "camera" code, the first activity whose name contains "camera" wins; otherwise the first
     * result is used. Returns null when the package has none. str2 must not be null.
     */
    private static Intent findActivityIntentInPackage(PackageManager packageManager, String str, String str2) {
        Intent intent = new Intent("android.intent.action.MAIN");
        intent.addCategory("android.intent.category.INFO");
        intent.setPackage(str);
        List queryIntentActivities = packageManager.queryIntentActivities(intent, 0);
        if (queryIntentActivities == null || queryIntentActivities.size() <= 0) {
            intent.removeCategory("android.intent.category.INFO");
            intent.addCategory("android.intent.category.LAUNCHER");
            intent.setPackage(str);
            queryIntentActivities = packageManager.queryIntentActivities(intent, 0);
        }
        if (queryIntentActivities == null || queryIntentActivities.size() <= 0) {
            return null;
        }
        ResolveInfo resolveInfo = null;
        if (str2.equals("camera")) {
            Iterator it = queryIntentActivities.iterator();
            while (it.hasNext()) {
                ResolveInfo resolveInfo2 = (ResolveInfo) it.next();
                if (resolveInfo2.activityInfo.name.toLowerCase().contains("camera")) {
                    resolveInfo = resolveInfo2;
                    break;
                }
            }
        }
        if (resolveInfo == null) {
            resolveInfo = (ResolveInfo) queryIntentActivities.get(0);
        }
        Intent intent2 = new Intent(intent);
        // 268435456 is FLAG_ACTIVITY_NEW_TASK.
        intent2.setFlags(268435456);
        intent2.setClassName(resolveInfo.activityInfo.packageName, resolveInfo.activityInfo.name);
        return intent2;
    }

    @SuppressLint({"NewApi"})
    private ComponentName findSearchWidgetProvider() {
        String packageName;
        SearchManager searchManager = (SearchManager) context.getSystemService("search");
        // Above API 15 the public SearchManager call is used; older releases go through
        // BitmapUtils.
        if (Build.VERSION.SDK_INT > 15) {
            ComponentName globalSearchActivity = searchManager.getGlobalSearchActivity();
            packageName = globalSearchActivity != null ? globalSearchActivity.getPackageName() : null;
        } else {
            ComponentName searchActivity = BitmapUtils.getGlobalSearchActivity(searchManager, SearchManager.class);
            packageName = searchActivity != null ? searchActivity.getPackageName() : null;
        }
        if (packageName == null) {
            return null;
        }
        List installedProviders = AppWidgetManager.getInstance(context).getInstalledProviders();
        if (installedProviders == null) {
            return null;
        }
        int size = installedProviders.size();
        for (int i = 0; i < size; i++) {
            ComponentName componentName = ((AppWidgetProviderInfo) installedProviders.get(i)).provider;
            if (componentName != null && componentName.getPackageName().equals(packageName)) {
                return componentName;
            }
        }
        return null;
    }

    /**
     * Package comes from attribute 1 and class from attribute 0, and both must be present. If the
     * receiver is not found under the given package, the canonical name of that package is tried.
     * Spans come from attributes 6 and 7 and default to 0.
     */
    private boolean addAppWidgetItem(SQLiteDatabase sQLiteDatabase, ContentValues contentValues, TypedArray typedArray, PackageManager packageManager) {
        boolean added = false;
        String string = typedArray.getString(1);
        String string2 = typedArray.getString(0);
        if (!(string == null || string2 == null)) {
            boolean found = true;
            ComponentName componentName = new ComponentName(string, string2);
            try {
                packageManager.getReceiverInfo(componentName, 0);
            } catch (Exception e) {
                String canonicalPackage = packageManager.currentToCanonicalPackageNames(new String[]{string})[0];
                componentName = new ComponentName(canonicalPackage, string2);
                try {
                    packageManager.getReceiverInfo(componentName, 0);
                } catch (Exception e2) {
                    found = false;
                }
            }
            if (found) {
                added = addAppWidget(sQLiteDatabase, contentValues, componentName, typedArray.getInt(6, 0), typedArray.getInt(7, 0));
            }
        }
        return added;
    }

    /**
     * An id is allocated from this helper's host and the row is inserted before binding. True is
     * therefore returned once the row is written, even if bindAppWidgetId throws afterwards. A
     * failed allocation returns false and writes no row.
     */
    private boolean addAppWidget(SQLiteDatabase sQLiteDatabase, ContentValues contentValues, ComponentName componentName, int i, int i2) {
        boolean z = false;
        AppWidgetManager instance = AppWidgetManager.getInstance(context);
        try {
            int allocateAppWidgetId = appWidgetHost.allocateAppWidgetId();
            contentValues.put("itemType", Integer.valueOf(4));
            contentValues.put("spanX", Integer.valueOf(i));
            contentValues.put("spanY", Integer.valueOf(i2));
            contentValues.put("appWidgetId", Integer.valueOf(allocateAppWidgetId));
            contentValues.put("_id", Long.valueOf(generateNewId()));
            LauncherProvider.insertRow(sQLiteDatabase, "favorites", contentValues);
            z = true;
            instance.bindAppWidgetId(allocateAppWidgetId, componentName);
        } catch (RuntimeException e) {
            Log.e("Launcher.LauncherProvider", "Problem allocating appWidgetId", e);
        }
        return z;
    }

    /**
     * A shortcut needs a parseable uri (attribute 10) plus both an icon (8) and a title (9)
     * resource. These checks run before generateNewId, so a rejected shortcut consumes no id.
     */
    private long addShortcut(SQLiteDatabase sQLiteDatabase, ContentValues contentValues, TypedArray typedArray) {
        long j = -1;
        Resources resources = context.getResources();
        int resourceId = typedArray.getResourceId(8, 0);
        int resourceId2 = typedArray.getResourceId(9, 0);
        String uri = null;
        Intent parseUri;
        try {
            uri = typedArray.getString(10);
            parseUri = Intent.parseUri(uri, 0);
        } catch (URISyntaxException e) {
            Log.w("Launcher.LauncherProvider", "Shortcut has malformed uri: " + uri);
            return -1;
        }
        if (resourceId == 0 || resourceId2 == 0) {
            Log.w("Launcher.LauncherProvider", "Shortcut is missing title or icon resource ID");
            return -1;
        }
        long generateNewId = generateNewId();
        parseUri.setFlags(268435456);
        contentValues.put("intent", parseUri.toUri(0));
        contentValues.put("title", resources.getString(resourceId2));
        contentValues.put("itemType", Integer.valueOf(1));
        contentValues.put("spanX", Integer.valueOf(1));
        contentValues.put("spanY", Integer.valueOf(1));
        contentValues.put("iconType", Integer.valueOf(0));
        contentValues.put("iconPackage", context.getPackageName());
        // The icon is saved by resource name, which stays valid when numeric resource ids change
        // between builds.
        contentValues.put("iconResource", resources.getResourceName(resourceId));
        contentValues.put("_id", Long.valueOf(generateNewId));
        if (LauncherProvider.insertRow(sQLiteDatabase, "favorites", contentValues) >= 0) {
            j = generateNewId;
        }
        return j;
    }

    /** Installs the built-in theme of the given name (the first-run default theme). */
    final void applyDefaultTheme(LauncherApplication app, String themeName) {
        ThemeUnpacker.applyTheme(app, themeName);
    }
}
