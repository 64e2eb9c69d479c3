/*
 * Holds the schema of the recommendation cache. A static helper with no instances issues the one
 * CREATE TABLE statement on a database that the caller passes in.
 */
package com.bribevex.app.launcher;

import android.database.sqlite.SQLiteDatabase;

/**
 * The recommend_app table: folder recommendations cached with their icons.
 */
final class RecommendAppTable {

    private RecommendAppTable() {
    }

    static void create(SQLiteDatabase db) {
        // sourceIcon and themeIcon are BLOB columns for image bytes. The statement has no IF NOT
        // EXISTS, so running it on a database that already has the table throws.
        db.execSQL("CREATE TABLE recommend_app (_id INTEGER PRIMARY KEY,appId INTEGER,appName TEXT,description TEXT,appDownloadUrl TEXT,appSize INTEGER,packageName TEXT,versionCode INTEGER,versionName TEXT,googlePlayUrl TEXT,iconUrl TEXT,downloadUrl TEXT,folderId TEXT,folderType TEXT,sourceIcon BLOB,themeIcon BLOB,downloadType INTEGER);");
    }
}
