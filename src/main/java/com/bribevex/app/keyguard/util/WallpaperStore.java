package com.bribevex.app.keyguard.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;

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
        dir.mkdirs();
        return dir;
    }

    public static String getWallpaperFileName() {
        return "keyguard_wallpaper.jpg";
    }
}
