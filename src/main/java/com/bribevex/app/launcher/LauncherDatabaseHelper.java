/*
 * Builds and seeds the launcher's SQLite store of home-screen items. On first creation onCreate
 * rebuilds the favorites, recommend_app and all_app tables and resets the widget host. It then
 * either imports rows from the old settings provider or parses the default_workspace XML and adds
 * installed social apps. New rows, other than imported ones, take their _id from generateNewId,
 * which counts up from maxId, so maxId has to be set by the constructor or by onCreate before any
 * insert. The XML path hands each tag to one add method, and addFavoriteItem runs a chain of
 * fallbacks to turn a code and attributes into an installed activity.
 */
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

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * SQLiteOpenHelper for "000.db" at version 1. It builds the favorites, recommend_app and all_app
 * tables and fills favorites either from old settings data or from default_workspace plus
 * installed social apps. It owns the widget host whose ids are stored in appWidgetId.
 */
final class LauncherDatabaseHelper extends SQLiteOpenHelper {
    /**
     * Widget host with host id 1024. Ids allocated from it are stored in favorites.appWidgetId;
     * onCreate calls deleteHost before rows are reloaded, so the ids held before are released.
     */
    private final AppWidgetHost appWidgetHost;
    private final Context context;
    /**
     * The highest version of the versioned default items loaded before, kept in the
     * "default_workspace" preferences; 0 before the first load.
     */
    private int currentVersion;
    /**
     * Highest _id handed out so far. -1 means not yet read, and generateNewId throws in that
     * state; onCreate sets it to 1, and the constructor overwrites it with MAX(_id) afterwards.
     */
    private long maxId = -1;

    LauncherDatabaseHelper(Context context) {
        super(context, "000.db", null, 1);
        this.context = context;
        appWidgetHost = new AppWidgetHost(context, 1024);
        // maxId is still -1 from its initializer here, so the check passes. getWritableDatabase
        // may run onCreate or onUpgrade first, which seed rows; queryMaxId then reads the real
        // maximum, so later ids continue after them.
        if (maxId == -1) {
            maxId = queryMaxId(getWritableDatabase(), "favorites");
        }
    }

    @Override
    public final void onCreate(SQLiteDatabase db) {
        // SQLiteOpenHelper calls onCreate at version 0 for a new file, so setResetting runs on
        // first creation but not when onUpgrade calls onCreate to rebuild an existing database.
        if (db.getVersion() == 0) {
            LauncherProvider.setResetting();
        }
        // Restarts id numbering; generateNewId increments before returning, so the first new row
        // gets 2.
        maxId = 1;
        // Dropping before creating lets onUpgrade reuse this method to rebuild over a file that
        // already has the tables.
        db.execSQL("DROP TABLE IF EXISTS favorites");
        db.execSQL("CREATE TABLE favorites (_id INTEGER PRIMARY KEY,title TEXT,intent TEXT,container INTEGER,screen INTEGER,cellX INTEGER,cellY INTEGER,spanX INTEGER,spanY INTEGER,itemType INTEGER,appWidgetId INTEGER NOT NULL DEFAULT -1,isShortcut INTEGER,iconType INTEGER,iconPackage TEXT,iconResource TEXT,icon BLOB,uri TEXT,displayMode INTEGER,goal TEXT,nativeTitle TEXT,app_index INTEGER,code TEXT,downloadDesc TEXT,folder_type TEXT,size INTEGER,googlePlay TEXT,version TEXT,appId TEXT,is_new_install INTEGER NOT NULL DEFAULT 0,hide INTEGER,package_name TEXT,class_name TEXT);");
        DesktopUtils.onDatabaseCreated(context);
        db.execSQL("DROP TABLE IF EXISTS recommend_app");
        RecommendAppTable.create(db);
        // The drawer's order: one row per drawer item with its app_index.
        db.execSQL("DROP TABLE IF EXISTS all_app");
        db.execSQL("CREATE TABLE all_app (_id INTEGER PRIMARY KEY,title TEXT,intent TEXT,container INTEGER,itemType INTEGER,app_index INTEGER,package_name TEXT,class_name TEXT);");
        // The favorites rows that held widget ids were just dropped, so the host is deleted and
        // observers of appWidgetResetUri are notified.
        if (appWidgetHost != null) {
            appWidgetHost.deleteHost();
            context.getContentResolver().notifyChange(LauncherProvider.appWidgetResetUri, null);
        }
        // Old settings data takes precedence; the XML defaults and social apps are loaded only
        // when nothing was imported.
        if (!migrateOldFavorites(db)) {
            loadFavoritesFromXml(db);
            addDefaultSocialApps(db);
        }
    }

    /**
     * Returns true when at least one old favorite was imported. After such an import it deletes
     * the old rows from the settings provider and turns the legacy widget rows into real app
     * widget rows.
     */
    private boolean migrateOldFavorites(SQLiteDatabase db) {
        Cursor cursor;
        // A query that throws is treated the same as one that returns no cursor.
        Uri oldFavoritesUri = Uri.parse("content://settings/old_favorites?notify=true");
        ContentResolver contentResolver = context.getContentResolver();
        boolean imported;
        try {
            cursor = contentResolver.query(oldFavoritesUri, null, null, null, null);
        } catch (Exception e) {
            cursor = null;
        }
        // No cursor or no rows means nothing to import; the cursor is closed only when it exists.
        if (cursor == null || cursor.getCount() <= 0) {
            if (cursor != null) {
                cursor.close();
            }
            imported = false;
        } else {
            int importedCount;
            // The cursor is closed before rethrowing, so a failed import does not leave it open.
            try {
                importedCount = LauncherDatabaseHelper.importOldFavorites(db, cursor);
            } catch (Throwable th) {
                cursor.close();
                throw th;
            }
            // importOldFavorites returns 0 as soon as one insert fails, so imported is true only
            // when the whole batch went in.
            if (importedCount > 0) {
                imported = true;
            } else {
                imported = false;
            }
            cursor.close();
            // Old rows are deleted from the settings provider only after a full import, so a
            // failed attempt leaves them in place.
            if (imported) {
                contentResolver.delete(oldFavoritesUri, null, null);
            }
        }
        if (imported) {
            // Legacy built-in widgets (clock, photo frame, search) become real app widgets
            AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
            int[] legacyTypes = new int[3];
            legacyTypes[0] = 1000;
            legacyTypes[1] = 1002;
            legacyTypes[2] = 1001;
            // Selects the favorites rows whose itemType is any of the three legacy types.
            String selection = LauncherProvider.buildOrSelection("itemType", legacyTypes);
            // All conversions share one transaction. An SQLException skips
            // setTransactionSuccessful, so endTransaction rolls back every update made in it.
            db.beginTransaction();
            Cursor widgetCursor = null;
            try {
                widgetCursor = db.query("favorites", new String[]{"_id", "itemType"}, selection, null, null, null, null);
                ContentValues contentValues = new ContentValues();
                while (true) {
                    if (!(widgetCursor != null && widgetCursor.moveToNext())) {
                        break;
                    }
                    long itemId = widgetCursor.getLong(0);
                    int itemType = widgetCursor.getInt(1);
                    // A RuntimeException from allocating or binding one widget is logged and the
                    // loop goes on with the next row. When binding is what failed, the row has
                    // already been updated.
                    try {
                        int appWidgetId = appWidgetHost.allocateAppWidgetId();
                        contentValues.clear();
                        // Each row becomes itemType 4 with a fresh widget id. Type 1001 gets a 4x1
                        // span and the others 2x2, the same spans addAppWidget receives for the
                        // search and clock tags in loadFavoritesFromXml.
                        contentValues.put("itemType", Integer.valueOf(4));
                        contentValues.put("appWidgetId", Integer.valueOf(appWidgetId));
                        if (itemType == 1001) {
                            contentValues.put("spanX", Integer.valueOf(4));
                            contentValues.put("spanY", Integer.valueOf(1));
                        } else {
                            contentValues.put("spanX", Integer.valueOf(2));
                            contentValues.put("spanY", Integer.valueOf(2));
                        }
                        // itemId is read as a long, so concatenating it gives a plain numeric
                        // match on _id.
                        db.update("favorites", contentValues, "_id=" + itemId, null);
                        if (itemType == 1000) {
                            appWidgetManager.bindAppWidgetId(appWidgetId, new ComponentName("com.android.alarmclock", "com.android.alarmclock.AnalogAppWidgetProvider"));
                        } else if (itemType == 1002) {
                            appWidgetManager.bindAppWidgetId(appWidgetId, new ComponentName("com.android.camera", "com.android.camera.PhotoAppWidgetProvider"));
                        } else if (itemType == 1001) {
                            appWidgetManager.bindAppWidgetId(appWidgetId, findSearchWidgetProvider());
                        }
                    } catch (RuntimeException e) {
                        Log.e("Launcher.LauncherProvider", "Problem allocating appWidgetId", e);
                    }
                }
                db.setTransactionSuccessful();
            } catch (SQLException e) {
                Log.w("Launcher.LauncherProvider", "Problem while allocating appWidgetIds for existing widgets", e);
            } finally {
                db.endTransaction();
                if (widgetCursor != null) {
                    widgetCursor.close();
                }
            }
        }
        return imported;
    }

    /**
     * Copies every cursor row into ContentValues first, then inserts them all in one transaction.
     * It returns the number inserted, or 0 on the first failed insert; in that case
     * setTransactionSuccessful is not reached and endTransaction rolls back the rows already
     * written. A cursor lacking any of the fourteen columns makes getColumnIndexOrThrow throw, and
     * migrateOldFavorites closes the cursor and rethrows.
     */
    private static int importOldFavorites(SQLiteDatabase db, Cursor cursor) {
        int idIndex = cursor.getColumnIndexOrThrow("_id");
        int intentIndex = cursor.getColumnIndexOrThrow("intent");
        int titleIndex = cursor.getColumnIndexOrThrow("title");
        int iconTypeIndex = cursor.getColumnIndexOrThrow("iconType");
        int iconIndex = cursor.getColumnIndexOrThrow("icon");
        int iconPackageIndex = cursor.getColumnIndexOrThrow("iconPackage");
        int iconResourceIndex = cursor.getColumnIndexOrThrow("iconResource");
        int containerIndex = cursor.getColumnIndexOrThrow("container");
        int itemTypeIndex = cursor.getColumnIndexOrThrow("itemType");
        int screenIndex = cursor.getColumnIndexOrThrow("screen");
        int cellXIndex = cursor.getColumnIndexOrThrow("cellX");
        int cellYIndex = cursor.getColumnIndexOrThrow("cellY");
        int uriIndex = cursor.getColumnIndexOrThrow("uri");
        int displayModeIndex = cursor.getColumnIndexOrThrow("displayMode");
        // Sized from getCount; the caller only gets here with a count above 0. Rows keep their old
        // _id values instead of drawing from generateNewId.
        ContentValues[] rows = new ContentValues[cursor.getCount()];
        int i = 0;
        while (cursor.moveToNext()) {
            ContentValues values = new ContentValues(cursor.getColumnCount());
            values.put("_id", Long.valueOf(cursor.getLong(idIndex)));
            values.put("intent", cursor.getString(intentIndex));
            values.put("title", cursor.getString(titleIndex));
            values.put("iconType", Integer.valueOf(cursor.getInt(iconTypeIndex)));
            values.put("icon", cursor.getBlob(iconIndex));
            values.put("iconPackage", cursor.getString(iconPackageIndex));
            values.put("iconResource", cursor.getString(iconResourceIndex));
            values.put("container", Integer.valueOf(cursor.getInt(containerIndex)));
            values.put("itemType", Integer.valueOf(cursor.getInt(itemTypeIndex)));
            // Old widget ids are not carried over. migrateOldFavorites assigns new ones to the
            // three legacy widget types, and other rows keep -1.
            values.put("appWidgetId", Integer.valueOf(-1));
            values.put("screen", Integer.valueOf(cursor.getInt(screenIndex)));
            values.put("cellX", Integer.valueOf(cursor.getInt(cellXIndex)));
            values.put("cellY", Integer.valueOf(cursor.getInt(cellYIndex)));
            values.put("uri", cursor.getString(uriIndex));
            values.put("displayMode", Integer.valueOf(cursor.getInt(displayModeIndex)));
            rows[i] = values;
            i++;
        }
        db.beginTransaction();
        i = 0;
        try {
            for (ContentValues contentValues : rows) {
                if (LauncherProvider.insertRow(db, "favorites", contentValues) < 0) {
                    return 0;
                }
                i++;
            }
            db.setTransactionSuccessful();
            return i;
        } finally {
            db.endTransaction();
        }
    }

    /**
     * The empty override replaces SQLiteOpenHelper's default, which throws on a downgrade, so the
     * existing tables are left as they are.
     */
    @Override
    public final void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    @Override
    public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // onUpgrade runs inside getWritableDatabase from the constructor, which assigns queryMaxId
        // again right after, so this read can be overwritten.
        if (maxId == -1) {
            maxId = queryMaxId(db, "favorites");
        }
        // Version 1 is the only schema here. An old version of 0 or below counts as 1, and any
        // other value rebuilds everything through onCreate, which drops the tables and their rows.
        if (oldVersion <= 0) {
            oldVersion = 1;
        }
        if (oldVersion != 1) {
            Log.w("Launcher.LauncherProvider", "Destroying all old data.");
            onCreate(db);
        }
    }

    /**
     * Ids are issued in order: with maxId 7 the call returns 8 and leaves maxId at 8. Callers put
     * the id into the row before inserting, so a failed insert still uses up that number.
     */
    public final long generateNewId() {
        if (maxId < 0) {
            throw new RuntimeException("Error: max id was not initialized");
        }
        maxId++;
        return maxId;
    }

    /**
     * Returns MAX(_id) of the table and throws when the query yields no row. The table name is
     * concatenated into the SQL, so it has to be a literal name.
     */
    private static long queryMaxId(SQLiteDatabase db, String table) {
        Cursor cursor = db.rawQuery("SELECT MAX(_id) FROM " + table, null);
        long id = -1;
        if (cursor != null && cursor.moveToNext()) {
            id = cursor.getLong(0);
        }
        if (cursor != null) {
            cursor.close();
        }
        if (id != -1) {
            return id;
        }
        throw new RuntimeException("Error: could not query max id");
    }

    /**
     * Parses default_workspace inside one transaction and returns how many top-level items were
     * added; a folder counts once. A caught parse or runtime error ends the loop, but the
     * transaction is still marked successful, so rows inserted before it are kept and the highest
     * version seen is saved. Every add draws ids from generateNewId, so maxId must already be set.
     */
    final int loadFavoritesFromXml(SQLiteDatabase db) {
        // Read once; it decides both the cellY shift and the grid size passed to CellFinder.
        boolean autoAdjustGrid = WorkspaceGridPrefs.autoAdjustGrid(context);
        SharedPreferences versions = context.getSharedPreferences("default_workspace", Context.MODE_PRIVATE);
        currentVersion = versions.getInt("version", 0);
        // loadedVersion starts at the stored version and only rises through Math.max, so the saved
        // version never goes down.
        int loadedVersion = currentVersion;
        // One MAIN/LAUNCHER intent is shared by every addFavoriteItem call. Each call sets its
        // component and flags before serializing, so nothing carries over between items.
        Intent intent = new Intent("android.intent.action.MAIN", null);
        intent.addCategory("android.intent.category.LAUNCHER");
        ContentValues contentValues = new ContentValues();
        db.beginTransaction();
        PackageManager packageManager = context.getPackageManager();
        int count = 0;
        XmlResourceParser xml = null;
        try {
            xml = context.getResources().getXml(R.xml.default_workspace);
            AttributeSet attrs = Xml.asAttributeSet(xml);
            XmlUtils.beginDocument(xml, "favorites");
            // Depth of the favorites element; an END_TAG at or above it closes the list.
            int depth = xml.getDepth();
            while (true) {
                int type = xml.next();
                // The loop ends at the END_TAG that closes the favorites element, found by its
                // depth.
                if (type == XmlPullParser.END_TAG && xml.getDepth() <= depth) {
                    break;
                } else if (type == XmlPullParser.END_DOCUMENT) {
                    break;
                } else if (type == XmlPullParser.START_TAG) {
                    String name = xml.getName();
                    // Attributes are read by index: 2 container, 3 screen, 4 and 5 cell, 13
                    // nativeTitle, 14 goal, 15 version. The array is recycled on each path,
                    // including the continue branches.
                    TypedArray typedArray = context.obtainStyledAttributes(attrs, Styleables.FAVORITE);
                    // Without a container attribute the item goes to container -100. The value is
                    // parsed as a long, so a non-numeric one throws and the outer catch ends the
                    // parse.
                    long container = typedArray.hasValue(2) ? Long.valueOf(typedArray.getString(2)).longValue() : -100L;
                    String screen = typedArray.getString(3);
                    String cellX = typedArray.getString(4);
                    String cellY = typedArray.getString(5);
                    // The larger grid has an extra row, so lower items move down by one
                    if (!(cellY == null || !autoAdjustGrid || Integer.parseInt(cellY) < 2)) {
                        // With autoAdjustGrid on, a cellY of "3" becomes "4", while "0" and "1"
                        // stay. cellY remains a string and is parsed only for this check and for
                        // the versioned placement.
                        cellY = String.valueOf(Integer.parseInt(cellY) + 1);
                    }
                    String nativeTitle = typedArray.getString(13);
                    String goal = typedArray.getString(14);
                    // Items tagged with a version are only added when newer than the current one
                    if (typedArray.hasValue(15)) {
                        // Example: with version 2 stored, an item tagged 2 is skipped and one
                        // tagged 3 is placed, which raises loadedVersion to 3. Untagged items
                        // bypass this block and are always loaded.
                        if (currentVersion >= Integer.parseInt(typedArray.getString(15))) {
                            typedArray.recycle();
                            continue;
                        }
                        loadedVersion = Math.max(loadedVersion, Integer.parseInt(typedArray.getString(15)));
                        int[] vacantCell = new int[]{-1, -1};
                        // Versioned items need numeric screen, cellX and cellY attributes; a
                        // missing one throws and stops the parse through the outer catch.
                        int screenNumber = Integer.parseInt(screen);
                        int cellXNumber = Integer.parseInt(cellX);
                        int cellYNumber = Integer.parseInt(cellY);
                        int cellCount;
                        // Grid size for the search: 5 with the adjusted grid, 4 otherwise.
                        if (autoAdjustGrid) {
                            cellCount = 5;
                        } else {
                            cellCount = 4;
                        }
                        // A true result keeps the requested cell. A false one takes the cell
                        // written to vacantCell, and the item is skipped if either coordinate is
                        // still negative. The search uses the already shifted cellY.
                        if (!CellFinder.findVacantCell(context, db, screenNumber, cellXNumber, cellYNumber, cellCount, vacantCell)) {
                            if (vacantCell[0] < 0 || vacantCell[1] < 0) {
                                typedArray.recycle();
                                continue;
                            }
                            cellX = String.valueOf(vacantCell[0]);
                            cellY = String.valueOf(vacantCell[1]);
                        }
                    }
                    // The same ContentValues is reused for every item, so it is cleared before the
                    // position fields of this one are put.
                    contentValues.clear();
                    contentValues.put("container", Long.valueOf(container));
                    contentValues.put("screen", screen);
                    contentValues.put("cellX", cellX);
                    contentValues.put("cellY", cellY);
                    if (!TextUtils.isEmpty(nativeTitle)) {
                        contentValues.put("nativeTitle", nativeTitle);
                    }
                    if (!TextUtils.isEmpty(goal)) {
                        contentValues.put("goal", goal);
                    }
                    boolean added;
                    // Dispatch by tag name. A tag not named here and not cmawidget adds nothing
                    // and is not counted.
                    if ("favorite".equals(name)) {
                        added = addFavoriteItem(db, contentValues, typedArray, packageManager, intent) >= 0;
                    } else if ("search".equals(name)) {
                        // addAppWidget inserts the row before binding. The spans are fixed here:
                        // 4x1 for search and 2x2 for the clock.
                        added = addAppWidget(db, contentValues, findSearchWidgetProvider(), 4, 1);
                    } else if ("clock".equals(name)) {
                        added = addAppWidget(db, contentValues, new ComponentName("com.android.alarmclock", "com.android.alarmclock.AnalogAppWidgetProvider"), 2, 2);
                    } else if ("appwidget".equals(name)) {
                        added = addAppWidgetItem(db, contentValues, typedArray, packageManager);
                    } else if ("shortcut".equals(name)) {
                        added = addShortcut(db, contentValues, typedArray) >= 0;
                    } else if ("folder".equals(name)) {
                        // The title comes from attribute 9 when it is given, else from the
                        // folder_name string; attribute 16 becomes folder_type.
                        int titleResId = typedArray.getResourceId(9, -1);
                        if (titleResId != -1) {
                            contentValues.put("title", context.getResources().getString(titleResId));
                        } else {
                            contentValues.put("title", context.getResources().getString(R.string.folder_name));
                        }
                        contentValues.put("folder_type", typedArray.getString(16));
                        contentValues.put("itemType", Integer.valueOf(2));
                        contentValues.put("spanX", Integer.valueOf(1));
                        contentValues.put("spanY", Integer.valueOf(1));
                        // The folder row is inserted before its children so they can store its _id
                        // as their container. If the insert fails, folderId becomes -1 and the
                        // first child tag then throws.
                        long folderId = generateNewId();
                        contentValues.put("_id", Long.valueOf(folderId));
                        if (LauncherProvider.insertRow(db, "favorites", contentValues) <= 0) {
                            folderId = -1;
                        }
                        added = folderId >= 0;
                        // Ids of the children that were inserted; their count decides whether the
                        // folder stays.
                        List<Long> childIds = new ArrayList<>();
                        // Depth of the folder tag. The inner loop reads children until the END_TAG
                        // that closes it, so the outer loop resumes after the folder.
                        int folderDepth = xml.getDepth();
                        // Children are numbered in tag order from 1. appIndex advances before the
                        // add, so a failed child still takes a number.
                        int appIndex = 1;
                        while (true) {
                            int childType = xml.next();
                            if (childType == XmlPullParser.END_TAG && xml.getDepth() <= folderDepth) {
                                // A folder with fewer than two items is removed again
                                if (childIds.size() < 2 && folderId >= 0) {
                                    LauncherProvider.deleteId(db, folderId);
                                    if (childIds.size() > 0) {
                                        LauncherProvider.deleteId(db, childIds.get(0));
                                    }
                                    added = false;
                                }
                                break;
                            }
                            if (childType == XmlPullParser.START_TAG) {
                                String childName = xml.getName();
                                TypedArray childArray = context.obtainStyledAttributes(attrs, Styleables.FAVORITE);
                                // Clearing drops the folder's own screen and cells, so children
                                // carry only container, app_index and their own fields.
                                contentValues.clear();
                                contentValues.put("container", Long.valueOf(folderId));
                                contentValues.put("app_index", Integer.valueOf(appIndex));
                                appIndex++;
                                String childNativeTitle = childArray.getString(13);
                                String childGoal = childArray.getString(14);
                                if (!TextUtils.isEmpty(childNativeTitle)) {
                                    contentValues.put("nativeTitle", childNativeTitle);
                                }
                                if (!TextUtils.isEmpty(childGoal)) {
                                    contentValues.put("goal", childGoal);
                                }
                                if ("favorite".equals(childName) && folderId >= 0) {
                                    long childId = addFavoriteItem(db, contentValues, childArray, packageManager, intent);
                                    if (childId >= 0) {
                                        childIds.add(Long.valueOf(childId));
                                    }
                                } else {
                                    // A child tag other than favorite or shortcut, or any child of
                                    // a folder whose insert failed, throws. The outer catch then
                                    // stops parsing all remaining items.
                                    if (!"shortcut".equals(childName) || folderId < 0) {
                                        throw new RuntimeException("Folders can contain only shortcuts");
                                    }
                                    long childId = addShortcut(db, contentValues, childArray);
                                    if (childId >= 0) {
                                        childIds.add(Long.valueOf(childId));
                                    }
                                }
                                childArray.recycle();
                            }
                        }
                    } else {
                        // cmawidget tags go to addCustomItem; any other unknown name adds nothing.
                        added = "cmawidget".equals(name) ? addCustomItem(db, contentValues, typedArray) >= 0 : false;
                    }
                    if (added) {
                        count++;
                    }
                    typedArray.recycle();
                }
            }
        } catch (XmlPullParserException e) {
            Log.w("Launcher.LauncherProvider", "Got exception parsing favorites.", e);
        } catch (IOException e) {
            Log.w("Launcher.LauncherProvider", "Got exception parsing favorites.", e);
        } catch (RuntimeException e) {
            Log.w("Launcher.LauncherProvider", "Got exception parsing favorites.", e);
        } finally {
            if (xml != null) {
                xml.close();
            }
        }
        db.setTransactionSuccessful();
        db.endTransaction();
        // commit writes synchronously, so the stored version is in place when this method returns.
        versions.edit().putInt("version", loadedVersion).commit();
        return count;
    }

    /**
     * Looks up launch intents for a fixed list of package names in list order and keeps the first
     * four that resolve; exceptions from a lookup are ignored. Two or four apps are placed on
     * screen 1 as plain app rows in one transaction, and with one or none nothing is written.
     */
    final void addDefaultSocialApps(SQLiteDatabase db) {
        // Row 3 with the adjusted grid; the loops reset it to 2 when autoAdjustGrid is off.
        int cellY = 3;
        boolean autoAdjustGrid = WorkspaceGridPrefs.autoAdjustGrid(context);
        PackageManager packageManager = context.getPackageManager();
        String[] packages = new String[]{"com.facebook.katana", "com.whatsapp", "com.facebook.orca", "com.twitter.android", "com.viber.voip", "com.tencent.mm", "com.bsb.hike", "jp.naver.line.android", "com.instagram.android", "com.skype.raider", "com.google.android.apps.plus"};
        List<ComponentName> components = new ArrayList<ComponentName>(4);
        int length = packages.length;
        int index = 0;
        while (index < length) {
            if (components.size() >= 4) {
                break;
            }
            try {
                // getLaunchIntentForPackage returns null for a package that is not installed or
                // has no launcher activity, so such entries are skipped.
                Intent launchIntent = packageManager.getLaunchIntentForPackage(packages[index]);
                if (!(launchIntent == null || launchIntent.getComponent() == null)) {
                    components.add(launchIntent.getComponent());
                }
            } catch (Exception e) {
            }
            index++;
        }
        // Only two or four installed apps are placed, right-aligned on screen 1
        if (components.size() > 1) {
            // Three found become two by dropping the one found last.
            if (components.size() == 3) {
                components.remove(components.size() - 1);
            }
            new Intent("android.intent.action.MAIN", null).addCategory("android.intent.category.LAUNCHER");
            db.beginTransaction();
            ContentValues contentValues;
            // With two apps, the second found goes to cellX 3, then cellX is set to 0 for the
            // first, so they sit at the two ends of the row.
            if (components.size() == 2) {
                int cellX = 3;
                for (int position = components.size() - 1; position >= 0; position--) {
                    contentValues = new ContentValues();
                    contentValues.put("container", Integer.valueOf(-100));
                    contentValues.put("screen", Integer.valueOf(1));
                    if (!autoAdjustGrid) {
                        cellY = 2;
                    }
                    contentValues.put("cellY", Integer.valueOf(cellY));
                    contentValues.put("cellX", Integer.valueOf(cellX));
                    addAppShortcut(db, contentValues, components.get(position), packageManager);
                    cellX = 0;
                }
            } else if (components.size() == 4) {
                // With four apps the cells fill from the last found at cellX 3 down to the first
                // found at cellX 0.
                int position = components.size() - 1;
                int cellX = 3;
                while (position >= 0) {
                    contentValues = new ContentValues();
                    contentValues.put("container", Integer.valueOf(-100));
                    contentValues.put("screen", Integer.valueOf(1));
                    if (!autoAdjustGrid) {
                        cellY = 2;
                    }
                    contentValues.put("cellY", Integer.valueOf(cellY));
                    contentValues.put("cellX", Integer.valueOf(cellX));
                    addAppShortcut(db, contentValues, components.get(position), packageManager);
                    position--;
                    cellX--;
                }
            }
            // The transaction is committed whatever addAppShortcut returned for each app.
            db.setTransactionSuccessful();
            db.endTransaction();
        }
    }

    /**
     * Writes an app row that names its activity through package_name and class_name, with no
     * intent column. It returns 0 on success and -1 on a failed insert or a missing activity, not
     * the row id. getActivityInfo throws NameNotFoundException for a missing activity, which leads
     * to the -1 path.
     */
    private long addAppShortcut(SQLiteDatabase db, ContentValues contentValues, ComponentName componentName, PackageManager packageManager) {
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
            return LauncherProvider.insertRow(db, "favorites", contentValues) >= 0 ? 0 : -1;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return -1;
        }
    }

    /**
     * Builds the item from the class named by attribute 0, which needs an accessible no-argument
     * constructor and must cast to ShortcutItemInfo. Any exception, including a missing class, is
     * logged; if it comes before generateNewId, the result stays -1.
     */
    private long addCustomItem(SQLiteDatabase db, ContentValues contentValues, TypedArray typedArray) {
        String className = typedArray.getString(0);
        int spanX = typedArray.getInt(6, 0);
        int spanY = typedArray.getInt(7, 0);
        long id = -1;
        try {
            ShortcutItemInfo shortcutItemInfo = (ShortcutItemInfo) Class.forName(className).getDeclaredConstructor(new Class[0]).newInstance(new Object[0]);
            id = generateNewId();
            contentValues.put("itemType", Integer.valueOf(5));
            // Spans from attributes 6 and 7 win when they are positive. A value of 0, or a missing
            // attribute, falls back to the instance: spanX 0 with getCellX returning 2 stores 2.
            if (spanX <= 0) {
                spanX = shortcutItemInfo.getCellX();
            }
            contentValues.put("spanX", Integer.valueOf(spanX));
            if (spanY <= 0) {
                spanY = shortcutItemInfo.getCellY();
            }
            contentValues.put("spanY", Integer.valueOf(spanY));
            contentValues.put("_id", Long.valueOf(id));
            // The intent column holds the class name here, not an intent URI.
            contentValues.put("intent", className);
            // insertRow's result replaces the generated id, and any negative result becomes -1.
            id = LauncherProvider.insertRow(db, "favorites", contentValues);
            if (id < 0) {
                id = -1;
            }
        } catch (Exception e) {
            Log.w("Launcher.LauncherProvider", "Unable to add com.bribevex.app.launcher: " + className, e);
        }
        return id;
    }

    /**
     * Resolves a favorite tag to an installed activity through steps tried in order: a device
     * model override, the AdaptConfig entry for the code, the package and class attributes, the
     * uri attribute, the last activity of the config or attribute package, and for mms a fixed
     * messaging activity. For gallery on API 21 and up, a fixed photos activity replaces the
     * result when it is installed. Returns the new row id, or -1.
     */
    private long addFavoriteItem(SQLiteDatabase db, ContentValues contentValues, TypedArray typedArray, PackageManager packageManager, Intent intent) {
        ActivityInfo activityInfo = null;
        ComponentName componentName = null;
        // Attribute 11 is the code. Without it "n/a" is used, which keeps the registry from being
        // updated later.
        String code = typedArray.getString(11);
        if (code == null) {
            code = "n/a";
        }
        // Device-specific overrides for some well-known apps
        try {
            if ("gallery".equalsIgnoreCase(code)) {
                // Keys are Build.MODEL plus the code, so only models present in componentOverrides
                // get an override. A missing activity makes getActivityInfo throw, and the catch
                // leaves activityInfo null, so the step counts as not found.
                componentName = LauncherProvider.componentOverrides.get(Build.MODEL + "gallery");
            } else if ("setting".equalsIgnoreCase(code)) {
                componentName = LauncherProvider.componentOverrides.get(Build.MODEL + "setting");
            }
            if (componentName != null) {
                activityInfo = packageManager.getActivityInfo(componentName, 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        boolean updateAdaptConfig;
        boolean found;
        // updateAdaptConfig stays true unless the override step or the config step succeeds; a
        // success in a later step does not clear it.
        if (componentName != null && activityInfo != null) {
            found = true;
            updateAdaptConfig = false;
        } else {
            updateAdaptConfig = true;
            found = false;
        }
        // The config step also requires the activity to be among the package's launchable
        // activities, as checked by isActivityAvailable.
        AdaptConfig config = AdaptConfigRegistry.INSTANCE.get(code);
        if (config != null && !found) {
            try {
                componentName = new ComponentName(config.packageName, config.className);
                activityInfo = packageManager.getActivityInfo(componentName, 0);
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
        // Package and class come from attributes 1 and 0 and are tried only when both are
        // non-empty.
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
            // Attribute 10 is parsed as an intent. For the browser code its data is replaced with
            // an http URL of type text/html before resolving.
            String uri = typedArray.getString(10);
            if (!TextUtils.isEmpty(uri)) {
                try {
                    // An unparsable uri throws URISyntaxException, which the generic catch below
                    // turns into found = false.
                    Intent parsedIntent = Intent.parseUri(uri, 0);
                    if ("browser".equals(code)) {
                        parsedIntent.setDataAndType(Uri.parse("http://"), "text/html");
                    }
                    ResolveInfo resolveInfo = packageManager.resolveActivity(parsedIntent, PackageManager.GET_RESOLVED_FILTER);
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
                        // When attribute 12 is true, the resolved package is searched first for a
                        // MAIN activity with category INFO or LAUNCHER.
                        if (typedArray.getBoolean(12, false)) {
                            activityIntent = findActivityIntentInPackage(packageManager, resolveInfo.activityInfo.packageName, code);
                        }
                        // searchPackage's activity when it found one, else the matching launchable one.
                        if (activityIntent != null) {
                            componentName = activityIntent.getComponent();
                        } else {
                            componentName = findMatchingComponent(packageManager, resolveInfo, code);
                        }
                        // A missing activity makes getActivityInfo throw before found is set, so
                        // the catch leaves found false.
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
            // The config package is tried first, then attribute 1, which is checked for null only,
            // not for emptiness.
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
        // Writes the component to the registry under the code when neither the override step nor
        // the config step succeeded and some componentName was set.
        if (updateAdaptConfig && !code.equalsIgnoreCase("n/a") && componentName != null) {
            AdaptConfigRegistry.INSTANCE.update(code, componentName.getPackageName(), componentName.getClassName());
            Log.i("Launcher.LauncherProvider", "Found " + code + " and update to Adapt configs");
        }
        // A last fallback, used only when nothing else succeeded, on API 19 and up, for the mms
        // code.
        if (!found && Build.VERSION.SDK_INT >= 19 && "mms".equalsIgnoreCase(code)) {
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
        // target is what gets stored, and it equals componentName except when the gallery
        // replacement activity exists. When it does not, getActivityInfo throws and the catch
        // keeps componentName with found unchanged.
        if (Build.VERSION.SDK_INT >= 21 && "gallery".equalsIgnoreCase(code)) {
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
        long id;
        if (found) {
            id = generateNewId();
            intent.setComponent(target);
            // NEW_TASK with RESET_TASK_IF_NEEDED. The component and flags overwrite whatever the
            // shared intent held before it is serialized with toUri(0).
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            contentValues.put("intent", intent.toUri(0));
            // The registry is updated with the stored target, which covers the gallery
            // replacement.
            if (!"n/a".equals(code) && target != null) {
                AdaptConfigRegistry.INSTANCE.update(code, target.getPackageName(), target.getClassName());
            }
            if (activityInfo != null) {
                contentValues.put("title", activityInfo.loadLabel(packageManager).toString());
            }
            contentValues.put("itemType", Integer.valueOf(0));
            contentValues.put("spanX", Integer.valueOf(1));
            contentValues.put("spanY", Integer.valueOf(1));
            contentValues.put("_id", Long.valueOf(id));
            // The code is stored with the row, as "n/a" when the tag had none.
            contentValues.put("code", code);
            if (LauncherProvider.insertRow(db, "favorites", contentValues) < 0) {
                id = -1;
            }
        } else {
            id = -1;
        }
        return id;
    }

    /**
     * A component of this app passes without a check. Any other must equal one of the launchable
     * activities AppListModel lists for its package; the loop carries found forward, so a single
     * match anywhere in the list is enough.
     */
    private boolean isActivityAvailable(ComponentName componentName) {
        boolean available = true;
        if (!context.getPackageName().equals(componentName.getPackageName())) {
            boolean found;
            List<ResolveInfo> activities = AppListModel.queryLaunchableActivities(context, componentName.getPackageName());
            int i = 0;
            boolean foundBefore = false;
            while (true) {
                found = foundBefore;
                if (i >= activities.size()) {
                    break;
                }
                ResolveInfo resolveInfo = activities.get(i);
                if (new ComponentName(resolveInfo.activityInfo.packageName, resolveInfo.activityInfo.name).equals(componentName)) {
                    found = true;
                }
                i++;
                foundBefore = found;
            }
            available = found;
            Log.i("app2", "cn=" + componentName + " is Found= " + available);
        }
        return available;
    }

    /**
     * Picks a launchable activity of the resolved package. It takes the resolved component itself
     * if launchable; otherwise one whose label matches it ignoring case; otherwise one whose class
     * name appears in code after its start; otherwise the only launchable activity. If every pass
     * fails, the resolved component is returned unchanged. In the label and name passes the last
     * match wins, because the loops do not stop early.
     */
    private ComponentName findMatchingComponent(PackageManager packageManager, ResolveInfo resolveInfo, String code) {
        // Starting point; returned as is when no pass below changes it.
        ComponentName componentName = new ComponentName(resolveInfo.activityInfo.packageName, resolveInfo.activityInfo.name);
        List<ResolveInfo> activities = AppListModel.queryLaunchableActivities(context, componentName.getPackageName());
        boolean found = false;
        for (int i = 0; i < activities.size(); i++) {
            ResolveInfo candidate = activities.get(i);
            ComponentName candidateComponent = new ComponentName(candidate.activityInfo.packageName, candidate.activityInfo.name);
            Log.i("app2", "3333 c=" + candidateComponent);
            if (candidateComponent.equals(componentName)) {
                found = true;
            }
        }
        if (!found) {
            CharSequence label = resolveInfo.loadLabel(packageManager);
            if (label != null) {
                for (int i = 0; i < activities.size(); i++) {
                    ResolveInfo candidate = activities.get(i);
                    CharSequence candidateLabel = candidate.loadLabel(packageManager);
                    Log.i("app2", "3333 title=" + candidateLabel + " oldT=" + label);
                    if (candidateLabel != null && label.toString().equalsIgnoreCase(candidateLabel.toString())) {
                        componentName = new ComponentName(candidate.activityInfo.packageName, candidate.activityInfo.name);
                        found = true;
                    }
                }
            }
        }
        if (!found) {
            for (int i = 0; i < activities.size(); i++) {
                ResolveInfo candidate = activities.get(i);
                String className = candidate.activityInfo.name;
                // indexOf must be above 0, so a name found at the very start of code does not
                // count.
                if (className != null && code.indexOf(className) > 0) {
                    componentName = new ComponentName(candidate.activityInfo.packageName, className);
                    found = true;
                }
            }
        }
        // A package with exactly one launchable activity uses it regardless of its label or class
        // name.
        if (!found && activities.size() == 1) {
            resolveInfo = activities.get(0);
            componentName = new ComponentName(resolveInfo.activityInfo.packageName, resolveInfo.activityInfo.name);
        }
        return componentName;
    }

    /**
     * Looks in the package for a MAIN activity with category INFO, then with LAUNCHER. For a
     * "camera" code, the first activity whose name contains "camera" wins; otherwise the first
     * result is used. Returns null when the package has none. code must not be null.
     */
    private static Intent findActivityIntentInPackage(PackageManager packageManager, String packageName, String code) {
        // setPackage limits both the INFO query and the LAUNCHER retry to the given package.
        Intent intent = new Intent("android.intent.action.MAIN");
        intent.addCategory("android.intent.category.INFO");
        intent.setPackage(packageName);
        List<ResolveInfo> activities = packageManager.queryIntentActivities(intent, 0);
        if (activities == null || activities.size() <= 0) {
            intent.removeCategory("android.intent.category.INFO");
            intent.addCategory("android.intent.category.LAUNCHER");
            intent.setPackage(packageName);
            activities = packageManager.queryIntentActivities(intent, 0);
        }
        if (activities == null || activities.size() <= 0) {
            return null;
        }
        ResolveInfo resolveInfo = null;
        // Example: with code camera and activities Main then CameraActivity, the lowercase match
        // picks CameraActivity; for any other code Main would be taken as the first result.
        if (code.equals("camera")) {
            Iterator<ResolveInfo> it = activities.iterator();
            while (it.hasNext()) {
                ResolveInfo candidate = it.next();
                if (candidate.activityInfo.name.toLowerCase().contains("camera")) {
                    resolveInfo = candidate;
                    break;
                }
            }
        }
        if (resolveInfo == null) {
            resolveInfo = activities.get(0);
        }
        // The copy keeps the action, category and package of the last query, with the chosen class
        // set on it.
        Intent launchIntent = new Intent(intent);
        launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        launchIntent.setClassName(resolveInfo.activityInfo.packageName, resolveInfo.activityInfo.name);
        return launchIntent;
    }

    /**
     * Returns the first installed widget provider from the package of the global search activity.
     * It returns null when there is no search activity, no provider list or no provider from that
     * package. Above API 15 the public SearchManager method is used; older releases go through
     * BitmapUtils.
     */
    @SuppressLint({"NewApi"})
    private ComponentName findSearchWidgetProvider() {
        String packageName;
        SearchManager searchManager = (SearchManager) context.getSystemService("search");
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
        List<AppWidgetProviderInfo> installedProviders = AppWidgetManager.getInstance(context).getInstalledProviders();
        if (installedProviders == null) {
            return null;
        }
        int size = installedProviders.size();
        for (int i = 0; i < size; i++) {
            ComponentName componentName = installedProviders.get(i).provider;
            if (componentName != null && componentName.getPackageName().equals(packageName)) {
                return componentName;
            }
        }
        return null;
    }

    /**
     * Takes package and class from attributes 1 and 0 and returns false when either is missing. If
     * no receiver is found under the given package name, it retries with the name from
     * currentToCanonicalPackageNames. Spans come from attributes 6 and 7, defaulting to 0.
     */
    private boolean addAppWidgetItem(SQLiteDatabase db, ContentValues contentValues, TypedArray typedArray, PackageManager packageManager) {
        boolean added = false;
        String packageName = typedArray.getString(1);
        String className = typedArray.getString(0);
        if (!(packageName == null || className == null)) {
            boolean found = true;
            ComponentName componentName = new ComponentName(packageName, className);
            try {
                packageManager.getReceiverInfo(componentName, 0);
            } catch (Exception e) {
                String canonicalPackage = packageManager.currentToCanonicalPackageNames(new String[]{packageName})[0];
                componentName = new ComponentName(canonicalPackage, className);
                try {
                    packageManager.getReceiverInfo(componentName, 0);
                } catch (Exception e2) {
                    found = false;
                }
            }
            if (found) {
                added = addAppWidget(db, contentValues, componentName, typedArray.getInt(6, 0), typedArray.getInt(7, 0));
            }
        }
        return added;
    }

    /**
     * Allocates a widget id, inserts the row with it, then binds the provider. The result turns
     * true once the insert step has run. A RuntimeException from allocating or from generateNewId
     * leaves it false; one from binding leaves it true with the row kept.
     */
    private boolean addAppWidget(SQLiteDatabase db, ContentValues contentValues, ComponentName componentName, int spanX, int spanY) {
        boolean added = false;
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        try {
            int appWidgetId = appWidgetHost.allocateAppWidgetId();
            contentValues.put("itemType", Integer.valueOf(4));
            contentValues.put("spanX", Integer.valueOf(spanX));
            contentValues.put("spanY", Integer.valueOf(spanY));
            contentValues.put("appWidgetId", Integer.valueOf(appWidgetId));
            contentValues.put("_id", Long.valueOf(generateNewId()));
            LauncherProvider.insertRow(db, "favorites", contentValues);
            added = true;
            appWidgetManager.bindAppWidgetId(appWidgetId, componentName);
        } catch (RuntimeException e) {
            Log.e("Launcher.LauncherProvider", "Problem allocating appWidgetId", e);
        }
        return added;
    }

    /**
     * Needs a parsable uri in attribute 10 and nonzero icon and title resource ids in attributes 8
     * and 9, else returns -1 before drawing an id. The icon is stored as a resource name in this
     * app's package with iconType 0. Returns the new id, or -1 on a failed insert.
     */
    private long addShortcut(SQLiteDatabase db, ContentValues contentValues, TypedArray typedArray) {
        long id = -1;
        Resources resources = context.getResources();
        int iconResId = typedArray.getResourceId(8, 0);
        int titleResId = typedArray.getResourceId(9, 0);
        String uri = null;
        Intent intent;
        try {
            uri = typedArray.getString(10);
            intent = Intent.parseUri(uri, 0);
        } catch (URISyntaxException e) {
            Log.w("Launcher.LauncherProvider", "Shortcut has malformed uri: " + uri);
            return -1;
        }
        // This check comes after parsing, so a bad uri is reported first even when the resources
        // are missing too.
        if (iconResId == 0 || titleResId == 0) {
            Log.w("Launcher.LauncherProvider", "Shortcut is missing title or icon resource ID");
            return -1;
        }
        long newId = generateNewId();
        // setFlags replaces any flags parsed from the uri with NEW_TASK alone.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        contentValues.put("intent", intent.toUri(0));
        contentValues.put("title", resources.getString(titleResId));
        contentValues.put("itemType", Integer.valueOf(1));
        contentValues.put("spanX", Integer.valueOf(1));
        contentValues.put("spanY", Integer.valueOf(1));
        contentValues.put("iconType", Integer.valueOf(0));
        contentValues.put("iconPackage", context.getPackageName());
        contentValues.put("iconResource", resources.getResourceName(iconResId));
        contentValues.put("_id", Long.valueOf(newId));
        if (LauncherProvider.insertRow(db, "favorites", contentValues) >= 0) {
            id = newId;
        }
        return id;
    }

    /** Installs the built-in theme of the given name (the first-run default theme). */
    final void applyDefaultTheme(LauncherApplication app, String themeName) {
        ThemeUnpacker.applyTheme(app, themeName);
    }
}
