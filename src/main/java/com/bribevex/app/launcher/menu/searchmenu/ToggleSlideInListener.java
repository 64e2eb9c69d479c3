package com.bribevex.app.launcher.menu.searchmenu;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.bribevex.app.launcher.R;

/**
 * Hides the uninstall button when its animation ends and slides the indicator back in.
 */
final class ToggleSlideInListener implements Animation.AnimationListener {

    final UninstallToggle toggle;

    ToggleSlideInListener(UninstallToggle t) {
        toggle = t;
    }

    @Override
    public final void onAnimationStart(Animation animation) {
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }

    /**
     * This is the reverse of ToggleSlideOutListener: it hides the button, then replays
     * slide_left_uninstall on the indicator.
     */
    @Override
    public final void onAnimationEnd(Animation animation) {
        toggle.uninstallButton.setVisibility(View.GONE);
        toggle.uninstallButton.clearAnimation();

        toggle.animation = AnimationUtils.loadAnimation(toggle.context, R.anim.slide_left_uninstall);
        toggle.indicator.setAnimation(toggle.animation);
        // Alpha is reset to 1 so the indicator is fully opaque, whatever alpha it had before.
        toggle.indicator.setAlpha(1.0f);
        // fadeListener handles the end of the indicator's return.
        toggle.animation.setAnimationListener(toggle.fadeListener);
        toggle.animation.start();
    }
}
