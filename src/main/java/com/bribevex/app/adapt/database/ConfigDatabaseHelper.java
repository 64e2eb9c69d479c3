package com.bribevex.app.adapt.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

/**
 * Opens the config database that maps codes to the components of the device's default apps.
 */
public class ConfigDatabaseHelper {

    private final Context context;

    public ConfigDatabaseHelper(Context context) {
        this.context = context;
    }

    /** The config database, or null when there is none. */
    public SQLiteDatabase openDatabase() {
        throw new UnsupportedOperationException("not written yet");
    }
}
