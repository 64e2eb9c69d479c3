/*
 * Shows toasts from a string or a string resource, and maps any int duration to one of the two
 * framework lengths.
 */
package com.bribevex.app;

import android.content.Context;
import android.widget.Toast;

/**
 * Short and long toasts. The duration is Toast.LENGTH_SHORT (0), Toast.LENGTH_LONG (1) or a time
 * in ms, where 3500 ms and more is long.
 */
public final class ToastHelper {
    private ToastHelper() {
    }

    public static void show(Context context, int resId, int duration) {
        show(context, context.getString(resId), duration);
    }

    public static void show(Context context, String text, int duration) {
        Toast.makeText(context, text, length(duration)).show();
    }

    /**
     * Any value below 3500 other than LENGTH_LONG becomes short: 1 and 4000 give long, while 0 and
     * 2000 give short.
     */
    private static int length(int duration) {
        return duration == Toast.LENGTH_LONG || duration >= 3500 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT;
    }
}
