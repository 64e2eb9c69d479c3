package com.bribevex.app.launcher;

import android.app.SearchManager;
import android.content.ComponentName;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

/**
 * Bitmap helpers for icons, shadows and backgrounds.
 */
public final class BitmapUtils {

    private BitmapUtils() {
    }

    /** The icon scaled to the launcher's icon size. */
    public static Bitmap createIconBitmap(Bitmap icon, Context context) {
        throw new UnsupportedOperationException("not written yet");
    }

    public static Bitmap createShadowBitmap(BitmapDrawable drawable, Context context, int shadowSize) {
        throw new UnsupportedOperationException("not written yet");
    }

    public static Bitmap createBackground(Bitmap source, Context context) {
        throw new UnsupportedOperationException("not written yet");
    }

    /** A bitmap to detach a Canvas from the one it drew into. */
    public static Bitmap getEmptyBitmap() {
        throw new UnsupportedOperationException("not written yet");
    }

    /**
     * Calls getGlobalSearchActivity() of searchManager through reflection, for releases whose
     * SearchManager does not expose it; null when the call is not there or fails.
     */
    public static ComponentName getGlobalSearchActivity(SearchManager searchManager, Class<?> searchManagerClass) {
        try {
            return (ComponentName) searchManagerClass.getMethod("getGlobalSearchActivity").invoke(searchManager);
        } catch (Exception e) {
            return null;
        }
    }
}
