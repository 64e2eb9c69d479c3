/*
 * Content URIs for the recommend_app table of the launcher settings provider, in notify=true and
 * notify=false forms; unlike favorites, no per-row URI is provided.
 */
package com.bribevex.app.launcher;

import android.net.Uri;
import android.provider.BaseColumns;

public final class RecommendAppColumns implements BaseColumns{
    public static final Uri CONTENT_URI = Uri.parse("content://com.bribevex.app.launcher.settings/recommend_app?notify=true");
    public static final Uri CONTENT_URI_NO_NOTIFY = Uri.parse("content://com.bribevex.app.launcher.settings/recommend_app?notify=false");
}
