/*
 * Content URIs for the all_app table of the launcher settings provider: one with notify=true, one
 * with notify=false, and a per-row form.
 */
package com.bribevex.app.launcher;

import android.net.Uri;
import android.provider.BaseColumns;

public final class AllAppsColumns implements BaseColumns{
    public static final Uri CONTENT_URI = Uri.parse("content://com.bribevex.app.launcher.settings/all_app?notify=true");
    public static final Uri CONTENT_URI_NO_NOTIFY = Uri.parse("content://com.bribevex.app.launcher.settings/all_app?notify=false");
    
    /**
     * Appends the id as a path segment and always uses notify=false; id 42 gives
     * .../all_app/42?notify=false.
     */
    public static Uri getItemUri(final long itemId) {
        return Uri.parse("content://com.bribevex.app.launcher.settings/all_app/"+itemId+"?notify=false");
    }
}
