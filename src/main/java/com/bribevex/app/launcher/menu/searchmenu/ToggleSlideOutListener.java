package com.bribevex.app.launcher.menu.searchmenu;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.bribevex.app.launcher.R;

/**
 * Hides the indicator when its animation ends and slides the uninstall button in.
 */
final class ToggleSlideOutListener implements Animation.AnimationListener {

    final UninstallToggle toggle;

    ToggleSlideOutListener(UninstallToggle t) {
        toggle = t;
    }

    @Override
    public final void onAnimationStart(Animation animation) {
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        // When the indicator's animation ends, the indicator is hidden and the uninstall button
        // slides in.
        toggle.indicator.setVisibility(View.GONE);
        toggle.indicator.clearAnimation();

        // Any leftover animation is cleared so the new one replaces it.
        toggle.uninstallButton.clearAnimation();

        toggle.animation = AnimationUtils.loadAnimation(toggle.context, R.anim.slide_left_uninstall);
        // showListener chains the next step once this slide ends.
        toggle.animation.setAnimationListener(toggle.showListener);
        toggle.uninstallButton.setVisibility(View.VISIBLE);
        toggle.uninstallButton.setAnimation(toggle.animation);
        toggle.animation.start();
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
        // Do nothing
    }
}
