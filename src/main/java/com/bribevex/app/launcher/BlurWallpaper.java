package com.bribevex.app.launcher;

import android.content.Context;
import android.graphics.drawable.Drawable;

import java.util.ArrayList;

/**
 * The blurred copy of the wallpaper that panels such as the all-apps pane show behind them.
 * Listeners hear when it has been built anew.
 */
public final class BlurWallpaper {
    private static final ArrayList<BlurListener> listeners = new ArrayList<BlurListener>();

    private BlurWallpaper() {
    }

    public static void addListener(BlurListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public static void removeListener(BlurListener listener) {
        listeners.remove(listener);
    }

    public static Drawable getDrawable(Context context) {
        throw new UnsupportedOperationException("not written yet");
    }

    /** Whether the wallpaper changed since the blurred copy was made. */
    public static boolean needsRefresh(Context context) {
        throw new UnsupportedOperationException("not written yet");
    }

    /** Drops the blurred copy. */
    public static void release() {
        throw new UnsupportedOperationException("not written yet");
    }
}
