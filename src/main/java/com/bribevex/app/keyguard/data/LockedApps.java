/*
 * Keeps the lock-marked package names in a private preferences file, one key per package.
 * setLockState writes or removes a key, getLockedMap reads every stored entry back as text, and
 * getLockedPackages returns only the keys. Every method except getLockedMap takes its context from
 * AppSettings.
 */
package com.bribevex.app.keyguard.data;

import android.content.Context;
import android.content.SharedPreferences;

import com.bribevex.app.AppSettings;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The packages whose icons carry the lock mark, persisted in the preferences file "locked_apps"
 * (package name to "1").
 */
public final class LockedApps {

    private static final String PREFS = "locked_apps";

    private LockedApps() {
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /**
     * The marked packages, read from the file.
     */
    public static List<String> getLockedPackages() {
        return new ArrayList<String>(getLockedMap(AppSettings.getInstance().getContext()).keySet());
    }

    /**
     * The same flag as AppSettings.isLockEnabled.
     */
    public static boolean isLockEnabled() {
        return AppSettings.getInstance().isLockEnabled();
    }

    /**
     * Package name to lock mark, as persisted; never null.
     */
    public static Map<String, String> getLockedMap(Context context) {
        Map<String, String> map = new HashMap<String, String>();
        // getAll's entries are copied into a fresh HashMap, so callers may change the result
        // without changing the stored entries. A non-string value becomes its text, e.g. true
        // becomes "true".
        for (Map.Entry<String, ?> entry : prefs(context).getAll().entrySet()) {
            map.put(entry.getKey(), String.valueOf(entry.getValue()));
        }
        return map;
    }

    /**
     * Marks the package (state 1) or clears its mark (0).
     */
    public static void setLockState(String packageName, int state) {
        SharedPreferences.Editor editor = prefs(AppSettings.getInstance().getContext()).edit();
        // Any state other than 1 (0, 2, -1) removes the key. Removing a package that was never
        // marked changes nothing.
        if (state == 1) {
            editor.putString(packageName, "1");
        } else {
            editor.remove(packageName);
        }
        // apply updates the in-memory preferences at once and writes the file in the background,
        // so a following getLockedMap already sees the change.
        editor.apply();
    }
}
