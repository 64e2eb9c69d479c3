package com.bribevex.app.keyguard;

import android.content.Context;

/**
 * Starts or stops the lock-screen machinery (the service that shows the lock on screen off).
 * Called from LauncherProvider and LauncherApplication, so it must be idempotent.
 */
public final class KeyguardHelper {

    private KeyguardHelper() {
    }

    /**
     * Reads the lock flag itself: the call from onTerminate is not guarded by it.
     */
    public static void handleKeyguard(Context context) {
        throw new UnsupportedOperationException("not written yet");
    }
}
