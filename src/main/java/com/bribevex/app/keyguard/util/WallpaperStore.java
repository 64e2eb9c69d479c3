/*
 * Gives the wallpaper file's location and keeps one decoded copy in a static field, so later
 * lock-screen shows decode the file only once.
 */
package com.bribevex.app.keyguard.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import com.bribevex.app.AppSettings;

import java.io.File;

/**
 * Where the lock-screen wallpaper is kept. The directory is on external storage because the
 * outside crop app writes the picked image into it.
 */
public final class WallpaperStore {

    /** The decoded lock-screen wallpaper, or null when none is loaded. */
    public static Bitmap cachedWallpaper;

    private WallpaperStore() {
    }

    public static File getWallpaperDir(Context context) {
        File dir = new File(Environment.getExternalStorageDirectory(), "sail/keyguard");
        // The directory is created on each call, so a writer can save into it straight away.
        dir.mkdirs();
        return dir;
    }

    public static String getWallpaperFileName() {
        return "keyguard_wallpaper.jpg";
    }

    /**
     * The lock-screen wallpaper, decoded once from its file and kept in cachedWallpaper; null
     * when none is chosen.
     */
    public static Bitmap loadWallpaper(Context context) {
        // Once cached, the bitmap is returned even if the wallpaper setting is later turned off. A
        // new image is read only after cachedWallpaper is set back to null.
        if (cachedWallpaper == null && AppSettings.getInstance().isKeyguardWallpaperEnabled()) {
            File file = new File(getWallpaperDir(context), getWallpaperFileName());
            if (file.exists()) {
                // decodeFile gives null for a file it cannot read, which leaves the cache empty so
                // the next call tries again.
                cachedWallpaper = BitmapFactory.decodeFile(file.getAbsolutePath());
            }
        }
        return cachedWallpaper;
    }
}
