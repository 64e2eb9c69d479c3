package com.bribevex.app.launcher;

import android.app.Activity;

/**
 * Device-specific handling of the menu key: updated on create and resume, released on destroy.
 * hidesMenu() is true on devices whose system hides the launcher's menu.
 */
final class DeviceMenuHelper {

    private DeviceMenuHelper() {
    }

    static void update(Activity activity) {
        throw new UnsupportedOperationException("not written yet");
    }

    static boolean hidesMenu() {
        throw new UnsupportedOperationException("not written yet");
    }

    static void release() {
        throw new UnsupportedOperationException("not written yet");
    }
}
