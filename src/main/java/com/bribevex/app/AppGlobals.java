/*
 * Mutable static holder; the field stays null until the application assigns it.
 */
package com.bribevex.app;

/**
 * Process-wide values set by the application at start.
 */
public final class AppGlobals {
    /** The app's package name, set in LauncherApplication.onCreate. */
    public static String packageName;

    private AppGlobals() {
    }
}
