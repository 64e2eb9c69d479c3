/*
 * Content provider over the launcher database: UriQuery turns each URI into a table, a where
 * clause and its arguments, and query, insert, bulkInsert, update and delete run against
 * LauncherDatabaseHelper's writable database, notifying observers unless the URI carries notify
 * set to something other than true. onCreate runs before the application's onCreate, so it also
 * loads the adapt configuration, attaches itself to LauncherApplication, applies a default theme
 * when none is set, settles the welcome and pre-receiver components, and reloads default favorites
 * when a reset flag file is present.
 */
package com.bribevex.app.launcher;

import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.OperationApplicationException;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.bribevex.app.AppSettings;
import com.bribevex.app.DesktopUtils;
import com.bribevex.app.adapt.AdaptConfigRegistry;
import com.bribevex.app.adapt.ConfigDatabaseLoader;
import com.bribevex.app.adapt.ConfigDatabaseReader;
import com.bribevex.app.adapt.database.ConfigDatabaseHelper;
import com.bribevex.app.keyguard.KeyguardHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class LauncherProvider extends ContentProvider {
    // model-specific component replacements
    public static Map<String, ComponentName> componentOverrides =
            new HashMap<String, ComponentName>();
    static {
        if ("HTC Wildfire S A510e".equals(android.os.Build.MODEL)) {
            componentOverrides.put(android.os.Build.MODEL + "setting",
                    new ComponentName("com.android.settings",
                    "com.android.settings.framework.activity.HtcSettings"));
        }else if ("MB526".equals(android.os.Build.MODEL)) {
            componentOverrides.put(android.os.Build.MODEL + "gallery",
                    new ComponentName("com.motorola.gallery", "com.motorola.gallery.TopScreen"));
        }
    }

    /**
     * Set by setResetting and cleared only when the provider is created again, so once set it
     * stays true for the rest of this process.
     */
    static boolean resetting;

    static void setResetting() {
        resetting = true;
    }

    public static boolean isResetting () {
        return resetting;
    }
    
    private LauncherDatabaseHelper databaseHelper;

    @Override
    public boolean onCreate() {
        AdaptConfigRegistry config = AdaptConfigRegistry.INSTANCE;
        config.init(getContext());
        // The config database is read only when the registry has nothing yet; the reader is closed
        // after its data is copied into the registry.
        if (config.isEmpty()) {
            SQLiteDatabase configDatabase = new ConfigDatabaseHelper(getContext()).openDatabase();
            if (configDatabase != null) {
                ConfigDatabaseReader configLoader = new ConfigDatabaseLoader(configDatabase);
                config.setConfig(configLoader.read());
                configLoader.close();
            }
        } else {
            Log.i("Launcher.LauncherProvider", "Adapt configs data existed");
        }

        resetting = false;
        AppSettings.load(getContext());

        // The helper is created first and the provider then attaches to the application; attaching
        // must happen here, before LauncherApplication.onCreate reads the flag it sets, and the
        // cast needs the context to be that application.
        databaseHelper = new LauncherDatabaseHelper(getContext());
        ((LauncherApplication) getContext()).attachProvider(this);

        SharedPreferences prefs = getContext().getSharedPreferences(
                "spf_theme", Context.MODE_PRIVATE | Context.MODE_MULTI_PROCESS);
        String themeType = prefs
                .getString("theme_resource_type_name", null);
        String themeName = prefs.getString("theme_name", null);
        boolean configured = true;
        // Only a theme with neither a type nor a name counts as unset; either one alone keeps the
        // current theme.
        if (TextUtils.isEmpty(themeType) && TextUtils.isEmpty(themeName)) {
            configured = false;
        }

        if (!configured) {
            // The default theme is applied only when no external theme file is recorded; the
            // stored string must read true, ignoring case, to count as one.
            Boolean externalTheme = Boolean.parseBoolean(prefs.getString(
                    "is_external_file", String.valueOf(false)));
            if (!externalTheme) {
                databaseHelper.applyDefaultTheme((LauncherApplication)getContext(), "theme_default");
            }
        }

        Context context = getContext();
        PackageManager pm = context.getPackageManager();
        final ComponentName welcome =
                new ComponentName(context.getPackageName(), WelcomeActivity.class.getName());
        final ComponentName receiver =
                new ComponentName(context.getPackageName(), DeskPreReceiver.class.getName());
        int state = pm.getComponentEnabledSetting(receiver);
        // Any state but disabled, including the default, runs this block, and the block ends by
        // disabling the receiver, so the next onCreate finds it disabled and skips it.
        if(state != PackageManager.COMPONENT_ENABLED_STATE_DISABLED) {
            if(!DesktopUtils.isHomeSet(context)) {
                pm.setComponentEnabledSetting(welcome, PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
                Intent home = new Intent(Intent.ACTION_MAIN);
                home.addCategory(Intent.CATEGORY_HOME);
                home.addCategory(Intent.CATEGORY_DEFAULT);
                pm.resolveActivity(home, 0);
                pm.setComponentEnabledSetting(welcome, PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
            }       
            pm.setComponentEnabledSetting(receiver, PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
        }

        File resetFlag = getContext().getFileStreamPath("flag_reset");
        if (resetFlag.exists()) {
            SQLiteDatabase db = databaseHelper.getWritableDatabase();
            // The file marks a pending reset: defaults are loaded into the database and the file
            // deleted, so the reload happens only once.
            databaseHelper.loadFavoritesFromXml(db);
            databaseHelper.addDefaultSocialApps(db);
            resetFlag.delete();
        }
        
        if (!DeviceCapabilities.isTablet()) {
            AppSettings appSettings = AppSettings.getInstance();
            if (null != appSettings) {
                if (appSettings.isLockEnabled()) {
                    KeyguardHelper.handleKeyguard(getContext());
                }
            }
        }

        return true;
    }
    
    public final long generateNewId() {
        return databaseHelper.generateNewId();
    }

    /** The provider's root: the tables and appWidgetResetUri stand under it. */
    static final Uri CONTENT_URI = Uri.parse("content://com.bribevex.app.launcher.settings");

    static final Uri appWidgetResetUri = Uri.parse(
        "content://com.bribevex.app.launcher.settings/appWidgetReset");

    @Override
    public Bundle call(String method, String arg, Bundle extras) {
        "addAppListIndexByOne".equals(method);
        return null;
    }

    @Override
    public String getType(Uri uri) {
        // Null selection and arguments are passed, so only the URI decides whether a where clause
        // exists: with one the type is the table's item type, without it the dir type.
        UriQuery q = new UriQuery(uri, null, null);
        return TextUtils.isEmpty(q.where) ?
                "vnd.android.cursor.dir/" + q.table :
                "vnd.android.cursor.item/" + q.table;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection,
            String[] selectionArgs, String sortOrder) {
        UriQuery q = new UriQuery(uri, selection, selectionArgs);
        SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
        qb.setTables(q.table);
        
        SQLiteDatabase db = databaseHelper.getWritableDatabase();

        Cursor result = qb.query(db, projection, q.where, q.whereArgs, null, null, sortOrder);

        // Registers the URI on the cursor so a later notifyChange on it tells holders of this
        // cursor that the data changed.
        result.setNotificationUri(getContext().getContentResolver(), uri);

        return result;
    }

    static long insertRow(SQLiteDatabase db, String table, ContentValues initialValues) {
        // Rows for every table but recommend_app get app_index 0 when the caller gave none; a
        // given value is kept.
        if (!table.equalsIgnoreCase("recommend_app") && !initialValues.containsKey("app_index")) { 
            initialValues.put("app_index", 0);
        }

        return db.insert(table, null, initialValues);
    }

    static void deleteId(SQLiteDatabase db, long id) {
        Uri uri = Favorites.getItemUri(id);
        UriQuery q = new UriQuery(uri, null, null);
        db.delete(q.table, q.where, q.whereArgs);
    }

    @Override
    public Uri insert(Uri uri, ContentValues initialValues) {
        UriQuery q = new UriQuery(uri);
        SQLiteDatabase db = databaseHelper.getWritableDatabase();

        long rowId = insertRow(db, q.table, initialValues);

        // A failed insert returns -1, so this returns null and sends no notification.
        if (rowId <= 0) return null;

        uri = ContentUris.withAppendedId(uri, rowId);
        notifyChange(uri);

        return uri;
    }

    @Override
    public int bulkInsert(Uri uri, ContentValues[] values) {
        UriQuery q = new UriQuery(uri);
        SQLiteDatabase db = databaseHelper.getWritableDatabase();

        db.beginTransaction();
        try {
            // Every row goes in one transaction; failed rows are not counted, so the return is
            // always the array length, and observers get one notification for the base URI.
            for (int i = 0; i < values.length; i++) {
                insertRow(db, q.table, values[i]);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }

        notifyChange(uri);

        return values.length;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        UriQuery q = new UriQuery(uri, selection, selectionArgs);

        SQLiteDatabase db = databaseHelper.getWritableDatabase();
        int count = db.delete(q.table, q.where, q.whereArgs);

        if (count > 0) {
            notifyChange(uri);
        }

        return count;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {

        UriQuery q = new UriQuery(uri, selection, selectionArgs);
        SQLiteDatabase db = databaseHelper.getWritableDatabase();
        int count = db.update(q.table, values, q.where, q.whereArgs);
        if (count > 0) {
            notifyChange(uri);
        }

        return count;
    }

    private void notifyChange(Uri uri) {
        String notify = uri.getQueryParameter("notify");
        // A missing parameter or true notifies; any other value, such as ?notify=false, suppresses
        // it.
        if (notify == null || "true".equals(notify)) {
            getContext().getContentResolver().notifyChange(uri, null);
        }
    }

    /**
     * Joins the ids in reverse: column _id with ids 1, 2, 3 gives _id=3 OR _id=2 OR _id=1; an
     * empty array gives an empty string.
     */
    static String buildOrSelection(String idColumnName, int[] ids) {
        StringBuilder sb = new StringBuilder();
        for (int i = ids.length-1; i >=0; --i) {
            sb.append(idColumnName).append("=").append(ids[i]);
            if (i>0) {
                sb.append(" OR ");
            }
        }
        return sb.toString();
    }

    @Override
    public ContentProviderResult[] applyBatch(ArrayList<ContentProviderOperation> operations)
            throws OperationApplicationException {
        SQLiteDatabase db = databaseHelper.getWritableDatabase();
        db.beginTransaction();
        try {
            // The base applyBatch runs each operation through this provider's insert, update and
            // delete, which reuse the same database and so join this transaction; if one throws,
            // ending without success rolls all of them back.
            ContentProviderResult[] result = super.applyBatch(operations);
            db.setTransactionSuccessful();
            return result;
        } finally {
            db.endTransaction();
        }
    }
}
