package com.bribevex.app.keyguard.data;

import android.content.Context;

import com.bribevex.app.AppSettings;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The packages whose icons carry the lock mark, plus the persisted map of marks.
 */
public final class LockedApps {

    private static final List<String> lockedPackages = new ArrayList<String>();

    private LockedApps() {
    }

    public static List<String> getLockedPackages() {
        return lockedPackages;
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
        throw new UnsupportedOperationException("not written yet");
    }
}
