/*
 * Turns a content URI plus an optional selection into a table name, WHERE clause and arguments.
 * The one-argument constructor accepts only a bare table URI. The three-argument constructor also
 * accepts table/id and then builds "_id=?" from the id.
 */
package com.bribevex.app.launcher;

import android.content.ContentUris;
import android.net.Uri;
import android.text.TextUtils;

/**
 * Table and selection of a provider URI. content://authority/table names the whole table;
 * content://authority/table/id names one row, and then no other selection is allowed.
 */
class UriQuery {

    final String table;
    final String where;
    final String[] whereArgs;

    /** For a URI that names a whole table. */
    UriQuery(Uri url) {
        if (url.getPathSegments().size() == 1) {
            table = url.getPathSegments().get(0);
            where = null;
            whereArgs = null;
        } else {
            throw new IllegalArgumentException("Invalid URI: " + url);
        }
    }

    UriQuery(Uri url, String where, String[] args) {
        if (url.getPathSegments().size() == 1) {
            this.table = url.getPathSegments().get(0);
            this.where = where;
            this.whereArgs = args;
        } else if (url.getPathSegments().size() != 2) {
            throw new IllegalArgumentException("Invalid URI: " + url);
        } else if (!TextUtils.isEmpty(where)) {
            throw new UnsupportedOperationException("WHERE clause not supported: " + url);
        } else {
            this.table = url.getPathSegments().get(0);
            this.where = "_id=?";
            this.whereArgs = new String[] {String.valueOf(ContentUris.parseId(url))};
        }
    }
}
