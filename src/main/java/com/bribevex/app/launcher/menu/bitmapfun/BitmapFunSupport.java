/*
 * Answers whether the device runs KitKat or later, under several method names that all give the
 * same result.
 */
package com.bribevex.app.launcher.menu.bitmapfun;

import android.os.Build;

/**
 * Platform checks: translucent status and navigation bars need KitKat (API 19). The callers use
 * four names for this one check.
 */
public final class BitmapFunSupport {

    private BitmapFunSupport() {
    }

    public static boolean isSupported() {
        // API 19 and above returns true, and 18 and below returns false; the other three methods
        // only forward here.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
    }

    public static boolean isSdkSupported() {
        return isSupported();
    }

    public static boolean hasKitKat() {
        return isSupported();
    }

    public static boolean supportsTranslucentNavigation() {
        return isSupported();
    }
}
