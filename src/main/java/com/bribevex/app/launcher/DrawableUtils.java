package com.bribevex.app.launcher;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * Backgrounds cut from the blurred wallpaper, for menus and panels.
 */
public final class DrawableUtils {

    private DrawableUtils() {
    }

    /** A w by h background from the blurred wallpaper. */
    public static Drawable createBackground(Context context, int width, int height) {
        throw new UnsupportedOperationException("not written yet");
    }

    public static Drawable getBlurBackground(Activity activity) {
        throw new UnsupportedOperationException("not written yet");
    }

    public static Drawable getBlurDrawable(Activity activity) {
        throw new UnsupportedOperationException("not written yet");
    }

    public static Drawable getBlurredWallpaper(Launcher launcher) {
        throw new UnsupportedOperationException("not written yet");
    }

    /** Builds the blurred wallpaper ahead of first use. */
    public static void preloadBlur(Launcher launcher) {
        throw new UnsupportedOperationException("not written yet");
    }

    /** Builds the blurred backgrounds again after the wallpaper changed. */
    public static void refreshDrawables(Launcher launcher) {
        throw new UnsupportedOperationException("not written yet");
    }
}
