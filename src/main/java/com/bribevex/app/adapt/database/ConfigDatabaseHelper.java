/*
 * Opens the launcher database file "000.db" read-only, if it exists, so its favorites rows can be
 * read as configs.
 */
package com.bribevex.app.adapt.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;

/**
 * Opens the config database that maps codes to the components of the device's default apps. That
 * is the launcher database "000.db" itself: loading the default workspace stores each resolved
 * code with its intent in the favorites table, so a later start reads the codes back from there.
 */
public class ConfigDatabaseHelper {

    private final Context context;

    public ConfigDatabaseHelper(Context context) {
        this.context = context;
    }

    /** The config database opened read-only, or null before the launcher database exists. */
    public SQLiteDatabase openDatabase() {
        File file = context.getDatabasePath("000.db");
        // Checked first so that a missing file gives null; opening a missing file read-only would
        // throw instead. Callers must handle null.
        if (!file.exists()) {
            return null;
        }
        // The caller owns the returned database and must close it, for example through
        // ConfigDatabaseLoader.close.
        return SQLiteDatabase.openDatabase(file.getPath(), null, SQLiteDatabase.OPEN_READONLY);
    }
}
