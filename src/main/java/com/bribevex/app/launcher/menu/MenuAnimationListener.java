package com.bribevex.app.launcher.menu;

import android.view.animation.Animation;

import com.bribevex.app.launcher.Launcher;

/**
 * Listens for animation events and updates the menu state.
 *
 */
public final class MenuAnimationListener implements Animation.AnimationListener {

    final LauncherMenu menu;
    boolean hiding;

    public MenuAnimationListener(LauncherMenu menu) {
        this.menu = menu;
    }

    @Override
    public final void onAnimationStart(Animation animation) {
        // Set when the animation actually starts. The hiding flag, set before each start, decides
        // whether the live wallpaper pauses or resumes.
        menu.animating = true;
        if (!hiding) {
            Launcher.pauseLiveWallpaper();
        } else {
            Launcher.resumeLiveWallpaper();
        }
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
        // do nothing
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        // clear the animating flag 100ms after the animation ends
        menu.menuView.postDelayed(new AnimatingResetRunnable(this), 100);
    }

}
