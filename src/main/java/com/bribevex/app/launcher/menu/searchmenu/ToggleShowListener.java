/*
 * Animation listener for an UninstallToggle's uninstallButton. Making the button visible at the
 * start lets the animation be seen, and clearing it at the end detaches the finished animation
 * from the button.
 */
package com.bribevex.app.launcher.menu.searchmenu;

import android.view.View;
import android.view.animation.Animation;

/**
 * Shows the uninstall button while its animation runs.
 */
final class ToggleShowListener implements Animation.AnimationListener {

    final UninstallToggle toggle;

    ToggleShowListener(UninstallToggle t) {
        toggle = t;
    }

    @Override
    public final void onAnimationStart(Animation animation) {
        toggle.uninstallButton.setVisibility(View.VISIBLE);
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
        // Do nothing
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        toggle.uninstallButton.clearAnimation();
    }
}
