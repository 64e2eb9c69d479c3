package com.bribevex.app.launcher;

import android.graphics.drawable.Drawable;
import android.view.View;

final class BlurBackgroundCallback implements BlurListener {
    final Launcher launcher;

    BlurBackgroundCallback(Launcher paramLauncher) {
        launcher = paramLauncher;
    }

    /**
     * The blur is computed on the calling thread; only the background assignment is posted to the
     * view's thread.
     */
    public final void onBackgroundChanged() {
        if (launcher.appsCustomizeHost != null) {
            Drawable localDrawable = DrawableUtils.getBlurredWallpaper(launcher);
            View localView = launcher.appsCustomizeHost.findViewById(R.id.blur_bg);
            // Does nothing if the blur, the view or the host is missing.
            if (localDrawable != null)
                if (localView != null)
                    localView.post(new BackgroundSetter(this, localView, localDrawable));
        }
    }
}
