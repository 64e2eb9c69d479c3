/*
 * Keeps one static flag for the whole process: update sets it when the activity's
 * ViewConfiguration reports no permanent menu key, and release sets it back to false, so hidesMenu
 * reads false until the next update.
 */
package com.bribevex.app.launcher;

import android.app.Activity;
import android.view.ViewConfiguration;

/**
 * Device-specific handling of the menu key: updated on resume and stop, released on destroy.
 * hidesMenu() is true on devices without a hardware menu key, whose system shows no menu button
 * for the launcher.
 */
final class DeviceMenuHelper {
    private static boolean noMenuKey;

    private DeviceMenuHelper() {
    }

    static void update(Activity activity) {
        noMenuKey = !ViewConfiguration.get(activity).hasPermanentMenuKey();
    }

    static boolean hidesMenu() {
        return noMenuKey;
    }

    static void release() {
        noMenuKey = false;
    }
}
