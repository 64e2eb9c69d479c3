/*
 * Builds backgrounds from BlurWallpaper's blurred bitmap. createBackground centre-crops that
 * bitmap to a requested aspect ratio. The screen-sized variants build on it, and the search one is
 * also tinted dark. preloadBlur asks for the bitmap early. refreshDrawables releases it and asks
 * again, notifying listeners only when a new bitmap comes back.
 */
package com.bribevex.app.launcher;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;

/**
 * Backgrounds cut from the blurred wallpaper, for menus and panels.
 */
public final class DrawableUtils {
    /** The search screen darkens the blurred wallpaper by this much. */
    private static final int SEARCH_DIM = Color.argb(0x66, 0, 0, 0);

    private DrawableUtils() {
    }

    /**
     * A w by h background from the blurred wallpaper: its middle part of that aspect ratio, or
     * null without a wallpaper.
     */
    public static Drawable createBackground(Context context, int width, int height) {
        Bitmap blurred = BlurWallpaper.getBitmap(context);
        // Non-positive sizes also return null, which keeps the scale division below from dividing
        // by zero.
        if (blurred == null || width <= 0 || height <= 0) {
            return null;
        }
        // The smaller ratio gives the largest crop of the target aspect that fits inside the
        // bitmap. Example: a 1080x1920 bitmap and a 540x540 request give min(2, 3.55) = 2, so the
        // crop is 1080x1080.
        float scale = Math.min((float) blurred.getWidth() / width, (float) blurred.getHeight() / height);
        // Never below one pixel, so createBitmap never gets a zero size for tiny ratios.
        int cropWidth = Math.max(1, Math.round(width * scale));
        int cropHeight = Math.max(1, Math.round(height * scale));
        // The offsets centre the crop; in the example that is (1080-1080)/2 = 0 across and
        // (1920-1080)/2 = 420 down.
        Bitmap part = Bitmap.createBitmap(blurred, (blurred.getWidth() - cropWidth) / 2,
                (blurred.getHeight() - cropHeight) / 2, cropWidth, cropHeight);
        return new BitmapDrawable(context.getResources(), part);
    }

    /** The blurred wallpaper cut to the screen, behind a settings screen. */
    public static Drawable getBlurBackground(Activity activity) {
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        return createBackground(activity, metrics.widthPixels, metrics.heightPixels);
    }

    /** As getBlurBackground, darkened so the search screen's text stands out. */
    public static Drawable getBlurDrawable(Activity activity) {
        Drawable drawable = getBlurBackground(activity);
        if (drawable != null) {
            // SRC_ATOP lays the translucent black over the drawable's own pixels only, darkening
            // them without changing the shape.
            drawable.setColorFilter(SEARCH_DIM, PorterDuff.Mode.SRC_ATOP);
        }
        return drawable;
    }

    public static Drawable getBlurredWallpaper(Launcher launcher) {
        return BlurWallpaper.getDrawable(launcher);
    }

    /** Builds the blurred wallpaper ahead of first use. */
    public static void preloadBlur(Launcher launcher) {
        BlurWallpaper.getBitmap(launcher);
    }

    /** Builds the blurred backgrounds again after the wallpaper changed, and tells the listeners. */
    public static void refreshDrawables(Launcher launcher) {
        // Release comes first so the following getBitmap call builds from the current wallpaper,
        // and listeners hear only if that returns a bitmap.
        BlurWallpaper.release();
        if (BlurWallpaper.getBitmap(launcher) != null) {
            BlurWallpaper.notifyListeners();
        }
    }
}
