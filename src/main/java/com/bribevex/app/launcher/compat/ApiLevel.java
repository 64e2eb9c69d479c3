package com.bribevex.app.launcher.compat;

import android.os.Build;

/**
 * Platform version checks.
 */
public final class ApiLevel {
    private ApiLevel() {
    }

    /** Android 3.0 (API 11). */
    public static boolean atLeastHoneycomb() {
        return Build.VERSION.SDK_INT >= 11;
    }

    /** Android 4.0 (API 14). */
    public static boolean atLeastIcs() {
        return Build.VERSION.SDK_INT >= 14;
    }

    /** Android 4.0.3 (API 15). */
    public static boolean atLeastIcsMr1() {
        return Build.VERSION.SDK_INT >= 15;
    }

    /** Android 4.2 (API 17). */
    public static boolean atLeastJellyBeanMr1() {
        return Build.VERSION.SDK_INT >= 17;
    }

    /**
     * The drop animation needs property animation, which comes with Honeycomb.
     */
    public static boolean skipsDropAnimation() {
        return !atLeastHoneycomb();
    }
}
