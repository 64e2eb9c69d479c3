/*
 * Animation listener for an UninstallToggle: the indicator is made visible when the animation
 * starts, and its animation is cleared when it ends.
 */
package com.bribevex.app.launcher.menu.searchmenu;

import android.view.View;
import android.view.animation.Animation;

/**
 * Shows the toggle's indicator while its animation runs.
 */
final class ToggleFadeListener implements Animation.AnimationListener {

    final UninstallToggle toggle;

    ToggleFadeListener(UninstallToggle t) {
        toggle = t;
    }

    @Override
    public final void onAnimationStart(Animation animation) {
        toggle.indicator.setVisibility(View.VISIBLE);
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        // Only the animation is cleared; the indicator stays VISIBLE after the end.
        toggle.indicator.clearAnimation();
    }
}
