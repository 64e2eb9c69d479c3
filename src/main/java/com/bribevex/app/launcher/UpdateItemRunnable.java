/*
 * Deferred database write that updates the rows at the given URI with the given values; any
 * exception is logged with the item's title and swallowed, so a failed update never reaches the
 * caller.
 */
package com.bribevex.app.launcher;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.net.Uri;
import android.util.Log;

final class UpdateItemRunnable implements Runnable {
    private final TitledItemInfo item;
    private final ContentValues values;
    private final Uri uri;
    private final ContentResolver resolver;

    UpdateItemRunnable(ContentResolver resolver, Uri uri, ContentValues values, TitledItemInfo item) {
        this.resolver = resolver;
        this.uri = uri;
        this.values = values;
        this.item = item;
    }

    @Override
    public final void run() {
        try {
            // No selection is passed, so the URI alone decides which rows change.
            resolver.update(uri, values, null, null);
        } catch (Exception e) {
            Log.e("app", "updateItemInDatabaseHelperForAllApp " + item.title + " error", e);
        }
    }
}
