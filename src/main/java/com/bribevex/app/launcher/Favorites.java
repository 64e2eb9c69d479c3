/*
 * Content URIs for the favorites table of the launcher settings provider, with notify=true and
 * notify=false variants, plus a per-row URI that always carries notify=false.
 */
package com.bribevex.app.launcher;

import android.net.Uri;

final class Favorites implements FavoritesColumns{
    
    static final Uri CONTENT_URI = Uri.parse("content://com.bribevex.app.launcher.settings/favorites?notify=true");
    static final Uri CONTENT_URI_NO_NOTIFY = Uri.parse("content://com.bribevex.app.launcher.settings/favorites?notify=false");
    
    static Uri getItemUri(final long itemId) {
        return Uri.parse("content://com.bribevex.app.launcher.settings/favorites/"+itemId+"?notify=false");
    }
    
}
