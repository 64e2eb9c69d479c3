/*
 * Click handler for the wallpaper screen's left button; it finishes the
 * KeyguardSettingWallPaperActivity it was built with.
 */
package com.bribevex.app.keyguard.activity;

import android.view.View;

final class WallPaperCancelListener implements View.OnClickListener {
    final KeyguardSettingWallPaperActivity activity;

    WallPaperCancelListener(KeyguardSettingWallPaperActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.finish();
    }
}
