/*
 * Stands in for WallpaperManager in tests. It keeps the last bitmap set in a static field, which
 * Robolectric's resetter clears between tests, and hands it back as a drawable.
 */
package com.bribevex.app.launcher;

import android.app.WallpaperManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

/**
 * The host's wallpaper service, named for every test in robolectric.properties. Robolectric 4.18.1's own
 * shadow of WallpaperManager refers to a class android-all 15 lacks, so WallpaperManager cannot be loaded
 * with it at SDK 35. This one keeps the bitmap last set; a new process starts with none, and the host has no
 * built-in wallpaper.
 */
@Implements(WallpaperManager.class)
public class HostWallpaper {
    /**
     * Static, so every WallpaperManager instance within a test shares the one bitmap.
     */
    private static Bitmap wallpaper;

    @Resetter
    public static void reset() {
        wallpaper = null;
    }

    @Implementation
    protected void setBitmap(Bitmap bitmap) {
        wallpaper = bitmap;
    }

    @Implementation
    protected Drawable getDrawable() {
        // Each call wraps the same bitmap in a new BitmapDrawable built with the application's
        // resources; with nothing set it returns null.
        return wallpaper == null ? null : new BitmapDrawable(RuntimeEnvironment.getApplication().getResources(), wallpaper);
    }

    @Implementation
    protected Drawable getBuiltInDrawable() {
        return null;
    }
}
