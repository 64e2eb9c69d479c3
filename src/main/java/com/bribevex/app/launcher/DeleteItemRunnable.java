/*
 * Deletes one content-provider row by URI when run, with no selection. Any exception is logged
 * with the item's title and swallowed, so a failed delete does not reach the code that runs it.
 */
package com.bribevex.app.launcher;

import android.content.ContentResolver;
import android.net.Uri;
import android.util.Log;

final class DeleteItemRunnable implements Runnable {
    private final Uri uri;
    private final ContentResolver resolver;
    private final TitledItemInfo itemInfo;

    DeleteItemRunnable(ContentResolver resolver, Uri uri, TitledItemInfo itemInfo) {
        this.resolver = resolver;
        this.uri = uri;
        this.itemInfo = itemInfo;
    }

    @Override
    public final void run() {
        try {
            resolver.delete(uri, null, null);
        } catch (Exception ex) {
            Log.e("app", "deleteItemFromDatabaseForAllApp " + itemInfo.title + " error", ex);
        }

    }
}
