/*
 * Writes each item's current position into the app_index column of its all-apps row, one update
 * per item in list order.
 */
package com.bribevex.app.launcher;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.net.Uri;
import android.util.Log;

import java.util.ArrayList;

final class BulkMoveIndexRunnable implements Runnable {

    private final ArrayList items;
    private final ContentValues values;
    private final ContentResolver resolver;

    BulkMoveIndexRunnable(ArrayList items, ContentValues values, ContentResolver resolver) {
        this.items = items;
        this.values = values;
        this.resolver = resolver;
    }

    public final void run() {
        try {
            for (int i = 0; i < items.size(); i++) {
                // The caller's ContentValues is cleared and reused, so each update carries only
                // app_index and its earlier contents are lost.
                values.clear();

                TitledItemInfo item = (TitledItemInfo) items.get(i);
                values.put("app_index", Integer.valueOf(item.position));
                Uri row = AllAppsColumns.getItemUri(item.id);
                resolver.update(row, values, null, null);
            }
        } catch (Exception exception) {
            Log.e("app", "bulkMoveItemIndexForAllApp error", exception);
        }
    }
}
