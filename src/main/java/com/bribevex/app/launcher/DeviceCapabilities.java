/*
 * Caches a tablet flag from the system configuration on first use and replaces it whenever update
 * is given a context; the restart flag lives in LauncherPrefs.
 */
package com.bribevex.app.launcher;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import com.bribevex.app.AppSettings;
import com.bribevex.app.LauncherPrefs;

/**
 * Device class (tablet or phone) and the restart flag the home chooser sets.
 */
public final class DeviceCapabilities {
    /** Screens at least this wide in their smallest dimension count as tablets. */
    private static final int TABLET_MIN_WIDTH_DP = 600;

    private static Boolean tablet;

    private DeviceCapabilities() {
    }

    public static boolean isTablet() {
        if (tablet == null) {
            // Resources.getSystem() reads the system-wide configuration, and the first value holds
            // until update is called.
            tablet = isTablet(Resources.getSystem().getConfiguration());
        }
        return tablet;
    }

    /**
     * Reads the device class again from the given context's configuration.
     */
    public static void update(Context context) {
        tablet = isTablet(context.getResources().getConfiguration());
    }

    private static boolean isTablet(Configuration config) {
        // The smallest width does not change with rotation, so a 600 × 960 dp screen counts as a
        // tablet in both orientations and 599 dp as a phone.
        return config.smallestScreenWidthDp >= TABLET_MIN_WIDTH_DP;
    }

    /**
     * Sets the pending-restart flag (the one LauncherPrefs reads).
     */
    public static void markRestart(Context context) {
        AppSettings.load(context);
        LauncherPrefs.getInstance().setPendingRestart(true);
    }

    public static boolean shouldRestart() {
        // Without a loaded AppSettings instance this returns false and does not read LauncherPrefs
        // at all.
        return AppSettings.getInstance() != null && LauncherPrefs.getInstance().isPendingRestart();
    }
}
