/*
 * A single callback, with no arguments, that BlurWallpaper.notifyListeners calls.
 */
package com.bribevex.app.launcher;

/**
 * Told when the blurred copy of the wallpaper has changed, so a view showing it can take the new
 * one.
 */
public interface BlurListener {

    void onBackgroundChanged();
}
