/*
 * Holds the chooser view and takes it out of its parent, either at once or after a 200 ms fade
 * whose end callback comes back to this object and does the removal at once. A view that no longer
 * has a parent is left alone, so later dismiss calls do nothing.
 */
package com.bribevex.app.launcher;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

/**
 * An app chooser shown over the launcher; Launcher closes it on Back and on Home.
 */
final class ChooseApps implements Animation.AnimationListener {

    /** Length of the closing fade, in ms. */
    static final int FADE_DURATION = 200;

    /** The chooser's view, in the launcher's drag layer while shown. */
    final View view;

    ChooseApps(View view) {
        this.view = view;
    }

    /** Takes the chooser away, fading it out when animate is set. */
    void dismiss(boolean animate) {
        if (view.getParent() == null) {
            return;
        }
        if (animate) {
            AlphaAnimation fade = new AlphaAnimation(1f, 0f);
            fade.setDuration(FADE_DURATION);
            // Fill-after keeps the view at alpha 0 once the fade ends, so it does not flash back
            // to full opacity before onAnimationEnd removes it.
            fade.setFillAfter(true);
            fade.setAnimationListener(this);
            view.startAnimation(fade);
        } else {
            view.clearAnimation();
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    void onBack() {
        dismiss(true);
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        dismiss(false);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
