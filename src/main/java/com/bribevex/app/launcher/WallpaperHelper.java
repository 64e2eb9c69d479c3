package com.bribevex.app.launcher;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * Keeps the current wallpaper as a bitmap for the launcher's own drawing.
 */
public final class WallpaperHelper {
    private static Bitmap bitmap;

    private WallpaperHelper() {
    }

    /** The loaded wallpaper, or null before loadWallpaper or after clearCache. */
    public static Bitmap getBitmap() {
        return bitmap;
    }

    public static void clearCache() {
        bitmap = null;
    }

    public static void loadWallpaper(Context context) {
        throw new UnsupportedOperationException("not written yet");
    }
}
