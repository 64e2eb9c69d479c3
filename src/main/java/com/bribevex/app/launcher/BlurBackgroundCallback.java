/*
 * Reacts to a background change by rebuilding the blurred wallpaper for the all-apps host's
 * blur_bg view and posting it to that view. Nothing happens when the host, the drawable or the
 * view is missing.
 */
package com.bribevex.app.launcher;

import android.graphics.drawable.Drawable;
import android.view.View;

final class BlurBackgroundCallback implements BlurListener {
    final Launcher launcher;

    BlurBackgroundCallback(Launcher launcher) {
        this.launcher = launcher;
    }

    public final void onBackgroundChanged() {
        if (launcher.appsCustomizeHost != null) {
            Drawable blurred = DrawableUtils.getBlurredWallpaper(launcher);
            View blurView = launcher.appsCustomizeHost.findViewById(R.id.blur_bg);
            if (blurred != null)
                if (blurView != null)
                    blurView.post(new BackgroundSetter(this, blurView, blurred));
        }
    }
}
