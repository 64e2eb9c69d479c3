/*
 * Builds a map from each code to its component by scanning the favorites table of a database the
 * caller has already opened. Each row's intent URI is parsed, and its explicit component becomes
 * that code's config. close closes the database itself, so the loader is used for one read and
 * then closed.
 */
package com.bribevex.app.adapt;

import android.content.ComponentName;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.net.URISyntaxException;
import java.util.HashMap;

/**
 * Reads the configs from an open config database: each favorites row with a code gives that code
 * the component of its intent. "n/a" marks a row without a code.
 */
public class ConfigDatabaseLoader implements ConfigDatabaseReader {

    private final SQLiteDatabase db;

    public ConfigDatabaseLoader(SQLiteDatabase db) {
        this.db = db;
    }

    @Override
    public HashMap<String, AdaptConfig> read() {
        HashMap<String, AdaptConfig> configs = new HashMap<String, AdaptConfig>();
        // Only the code and intent columns are selected, so getString(0) is the code and
        // getString(1) is the intent URI. Rows missing either value are filtered out in SQL.
        Cursor c = db.query("favorites", new String[] {"code", "intent"},
                "code IS NOT NULL AND intent IS NOT NULL", null, null, null, null);
        try {
            while (c.moveToNext()) {
                // The match ignores case, so "N/A" is skipped as well.
                if ("n/a".equalsIgnoreCase(c.getString(0))) {
                    continue;
                }
                try {
                    // Intents without an explicit component are dropped silently. A malformed URI
                    // is logged and skipped, so one bad row never aborts the load.
                    ComponentName component = Intent.parseUri(c.getString(1), 0).getComponent();
                    if (component != null) {
                        AdaptConfig config = new AdaptConfig();
                        config.packageName = component.getPackageName();
                        config.className = component.getClassName();
                        // A later row with the same code overwrites the earlier one.
                        configs.put(c.getString(0), config);
                    }
                } catch (URISyntaxException e) {
                    Log.w("Launcher.LauncherProvider", "Bad intent for code " + c.getString(0));
                }
            }
        } finally {
            // Closed in finally, so the cursor is released even when a row throws something other
            // than URISyntaxException.
            c.close();
        }
        return configs;
    }

    @Override
    public void close() {
        db.close();
    }
}
