/*
 * Sets thread and VM StrictMode policies that detect every check and only log violations, never
 * crash.
 */
package com.bribevex.app.debug;

import android.app.Activity;
import android.os.StrictMode;

/**
 * Turns on StrictMode for development builds: every thread and VM violation is logged.
 */
public final class StrictModeHelper {
    private StrictModeHelper() {
    }

    public static void enable(Activity activity) {
        // A thread policy covers the calling thread only, so calling this from the main thread is
        // what covers UI work.
        StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().detectAll().penaltyLog().build());
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().detectAll().penaltyLog().build());
    }
}
