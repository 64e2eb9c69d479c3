package com.bribevex.app.launcher.util;

import android.os.Build;

/**
 * What the platform the launcher runs on supports, by API level.
 */
public class LauncherHelper {

    protected LauncherHelper() {
    }

    /** Honeycomb (API 11) or later: property animators, alpha and hardware layers on views. */
    public static boolean hasHoneycomb() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
    }

    /** Same as {@link #hasHoneycomb()}. */
    public static boolean isHoneycomb() {
        return hasHoneycomb();
    }

    /** Animated transitions (here the screen manager's zoom) are supported. */
    public static boolean isSupported() {
        return hasHoneycomb();
    }

    /** Touch events can be split between views (API 11). */
    public static boolean supportsMotionEventSplitting() {
        return hasHoneycomb();
    }

    /** Animations are played; without animators views change at once. */
    public static boolean isAnimationsEnabled() {
        return hasHoneycomb();
    }

    /** Same as {@link #isAnimationsEnabled()}. */
    public static boolean isAnimationEnabled() {
        return isAnimationsEnabled();
    }

    /** Decorative animations are skipped on platforms without animators. */
    public static boolean isLowPerformanceMode() {
        return !isAnimationsEnabled();
    }

    /** Camera.setLocation exists (API 12). */
    public static boolean canSetCameraLocation() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1;
    }

    /** Before Jelly Bean a view's parent must be invalidated after a property change. */
    public static boolean needsExplicitInvalidate() {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN;
    }

    /** Views can be drawn into hardware layers (API 11). */
    public static boolean supportsHardwareLayers() {
        return hasHoneycomb();
    }
}
