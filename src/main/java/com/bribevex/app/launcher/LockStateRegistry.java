/*
 * A single-instance enum that keeps no state of its own; setState passes the package name and lock
 * mark straight to LockedApps.
 */
package com.bribevex.app.launcher;

import com.bribevex.app.keyguard.data.LockedApps;

/**
 * The lock mark (1 locked, 0 not) last set for each package; kept by LockedApps.
 */
enum LockStateRegistry {
    INSTANCE;

    void setState(String packageName, int state) {
        LockedApps.setLockState(packageName, state);
    }
}
