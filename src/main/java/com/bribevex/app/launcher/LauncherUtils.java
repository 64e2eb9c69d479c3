package com.bribevex.app.launcher;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.WindowManager;

/**
 * Static helpers of the Launcher activity; final, so it cannot be extended.
 */
public final class LauncherUtils {

    /**
     * Decodes icon bytes stored with an item; null when they are no image.
     */
    static Bitmap decodeIcon(byte[] data, Context context) {
        return BitmapFactory.decodeByteArray(data, 0, data.length);
    }

    /**
     * Whether the activity's window manager is of the given type. Checked once in onCreate; the
     * result is kept as Launcher's window-feature flag.
     */
    static boolean checkWindowManager(WindowManager windowManager, Class<?> type) {
        return type.isInstance(windowManager);
    }
}
