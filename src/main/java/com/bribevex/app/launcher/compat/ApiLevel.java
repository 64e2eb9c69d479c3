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
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
    }

    /** Android 4.0 (API 14). */
    public static boolean atLeastIcs() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH;
    }

    /** Android 4.0.3 (API 15). */
    public static boolean atLeastIcsMr1() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1;
    }

    /** Android 4.2 (API 17). */
    public static boolean atLeastJellyBeanMr1() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1;
    }

    /**
     * The drop animation needs property animation, which comes with Honeycomb.
     */
    public static boolean skipsDropAnimation() {
        return !atLeastHoneycomb();
    }
}
