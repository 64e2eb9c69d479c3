/*
 * Static preference reads for launcher code, with defaults for when the settings store is not
 * available.
 */
package com.bribevex.app.launcher.prefs;

import com.bribevex.app.AppSettings;

/**
 * Static reads of launcher preferences that live in {@link AppSettings}.
 */
public final class LauncherPreferences {
    private LauncherPreferences() {
    }

    /**
     * Menus animate unless the store says otherwise (or is not loaded yet).
     */
    public static boolean isAnimationEnabled() {
        AppSettings settings = AppSettings.getInstance();
        // A null store, before AppSettings exists, counts as enabled.
        return settings == null || settings.isAnimationEnabled();
    }
}
