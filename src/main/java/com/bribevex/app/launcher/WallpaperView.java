package com.bribevex.app.launcher;

import android.view.View;

/**
 * Draws the wallpaper bitmap behind the home screen (in R.id.wallpaper_container), in place of
 * the system wallpaper.
 */
public class WallpaperView extends View {
    final Launcher launcher;

    public WallpaperView(Launcher launcher) {
        super(launcher);
        this.launcher = launcher;
    }

    public final void loadWallpaper() {
        throw new UnsupportedOperationException("not written yet");
    }

    /** Fades the wallpaper in over duration milliseconds. */
    public final void fadeIn(int duration) {
        throw new UnsupportedOperationException("not written yet");
    }

    /** Reloads after the wallpaper, theme or wallpaper colour changed. */
    public final void refresh() {
        throw new UnsupportedOperationException("not written yet");
    }
}
