/*
 * Caches one wallpaper bitmap in a static field shared by every caller. loadWallpaper fills it
 * from the current theme's wallpaper when the theme has one. Otherwise it uses WallpaperManager's
 * drawable, or the built-in drawable, and draws any drawable that is not a bitmap into a new
 * ARGB_8888 bitmap. clearCache empties the field so that the next load reads again.
 */
package com.bribevex.app.launcher;

import android.app.WallpaperManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.Log;

import com.bribevex.app.theme.Theme;
import com.bribevex.app.theme.ThemeManager;

/**
 * Keeps the current wallpaper as a bitmap for the launcher's own drawing.
 */
public final class WallpaperHelper {
    private static final String LOG_TAG = "WallpaperHelper";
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

    /**
     * Reads the system wallpaper (the built-in one when none is set) into the cache, unless it
     * is loaded already. The cache stays empty when the system has no wallpaper to give.
     */
    public static synchronized void loadWallpaper(Context context) {
        // Once set, the bitmap is kept until clearCache, so a new wallpaper or theme shows only
        // after clearCache and another load.
        if (bitmap != null) {
            return;
        }
        // A theme that brings a wallpaper shows it in place of the system's.
        Theme theme = ThemeManager.getCurrent();
        if (theme != null && theme.hasWallpaper()) {
            // The theme's bitmap is taken as it is, and the system wallpaper is not read even if
            // that bitmap is null.
            bitmap = theme.getWallpaper();
            return;
        }
        Drawable drawable = null;
        try {
            WallpaperManager manager = WallpaperManager.getInstance(context);
            drawable = manager.getDrawable();
            if (drawable == null) {
                drawable = manager.getBuiltInDrawable();
            }
        } catch (RuntimeException | LinkageError e) {
            // A host without a wallpaper service (or one that cannot be loaded) has no wallpaper.
            Log.w(LOG_TAG, "wallpaper not readable: " + e);
        }
        if (drawable instanceof BitmapDrawable) {
            bitmap = ((BitmapDrawable) drawable).getBitmap();
        } else if (drawable != null && drawable.getIntrinsicWidth() > 0 && drawable.getIntrinsicHeight() > 0) {
            // For example, a 1080x1920 drawable becomes a 1080x1920 bitmap of about 8 MB at 4
            // bytes per pixel.
            Bitmap b = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(),
                    Bitmap.Config.ARGB_8888);
            // A drawable paints only inside its bounds, so without setBounds nothing would be
            // drawn into the bitmap.
            drawable.setBounds(0, 0, b.getWidth(), b.getHeight());
            drawable.draw(new Canvas(b));
            bitmap = b;
        }
    }
}
