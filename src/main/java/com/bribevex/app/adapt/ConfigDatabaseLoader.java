package com.bribevex.app.adapt;

import android.database.sqlite.SQLiteDatabase;

import java.util.HashMap;

/**
 * Reads the configs from an open config database.
 */
public class ConfigDatabaseLoader implements ConfigDatabaseReader {

    private final SQLiteDatabase db;

    public ConfigDatabaseLoader(SQLiteDatabase db) {
        this.db = db;
    }

    @Override
    public HashMap<String, AdaptConfig> read() {
        throw new UnsupportedOperationException("not written yet");
    }

    @Override
    public void close() {
        db.close();
    }
}
