/*
 * Starts the keyguard service when AppSettings says the lock is on and stops it otherwise, so one
 * call brings the service in line with the setting.
 */
package com.bribevex.app.keyguard;

import android.content.Context;
import android.content.Intent;

import com.bribevex.app.AppSettings;

/**
 * Starts or stops the lock-screen machinery (the service that shows the lock on screen off).
 * Called from LauncherProvider and LauncherApplication, so it must be idempotent.
 */
public final class KeyguardHelper {

    private KeyguardHelper() {
    }

    /**
     * Reads the lock flag itself: the call from onTerminate is not guarded by it. Starting a
     * started service or stopping a stopped one changes nothing.
     */
    public static void handleKeyguard(Context context) {
        Intent intent = new Intent(context, KeyguardService.class);
        AppSettings settings = AppSettings.getInstance();
        // A missing AppSettings instance counts as lock off, so the service is stopped.
        if (settings != null && settings.isLockEnabled()) {
            context.startService(intent);
        } else {
            context.stopService(intent);
        }
    }
}
