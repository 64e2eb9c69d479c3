package com.bribevex.app.launcher;

import java.util.HashMap;

/**
 * The lock mark (1 locked, 0 not) last set for each package.
 */
enum LockStateRegistry {
    INSTANCE;

    private final HashMap<String, Integer> states = new HashMap<String, Integer>();

    synchronized void setState(String packageName, int state) {
        states.put(packageName, state);
    }
}
