/*
 * Makes the status and navigation bars translucent on the given window. These flags exist only
 * from KitKat on, so older devices keep opaque bars.
 */
package com.bribevex.app.keyguard.util;

import android.content.Context;
import android.os.Build;
import android.view.Window;
import android.view.WindowManager;

/**
 * Window setup shared by the lock screen and the search menu: translucent system bars.
 */
public final class WindowHelper {

    private WindowHelper() {
    }

    public static void setupWindow(Context context, Window window) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
    }
}
