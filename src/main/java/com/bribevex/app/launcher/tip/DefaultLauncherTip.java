package com.bribevex.app.launcher.tip;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The tip that suggests making this launcher the default home app: how many home presses have
 * been counted, and whether the tip may still show. Both are kept in private preferences.
 */
public final class DefaultLauncherTip {
    private static final String PREFS_NAME = "default_launcher_tip";
    private static final String KEY_COUNT = "count";
    private static final String KEY_ENABLED = "enabled";

    private final SharedPreferences prefs;

    public DefaultLauncherTip(Context context) {
        this.prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public int getCount() {
        return prefs.getInt(KEY_COUNT, 0);
    }

    public void setCount(int count) {
        prefs.edit().putInt(KEY_COUNT, count).commit();
    }

    /**
     * True until the user declines the tip.
     */
    public boolean shouldShow() {
        return prefs.getBoolean(KEY_ENABLED, true);
    }

    public void setEnabled(boolean enabled) {
        prefs.edit().putBoolean(KEY_ENABLED, enabled).commit();
    }
}
