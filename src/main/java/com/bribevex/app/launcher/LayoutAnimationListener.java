/*
 * Animation listener for showing or hiding the app-selection layout. At start it reports the
 * visibility change to the layout's callback and blocks launcher input. At end it clears the
 * animating flag, resets and empties the layout, and removes it from the drag layer.
 */
package com.bribevex.app.launcher;

import android.view.animation.Animation;

final class LayoutAnimationListener implements Animation.AnimationListener {
    final SelectAppLayout layout;
    private final boolean showing;

    LayoutAnimationListener(final SelectAppLayout layout, final boolean showing) {
        this.layout = layout;
        this.showing = showing;
    }

    @Override
    public final void onAnimationStart(Animation animation) {
        if(this.layout.callback != null) {
            this.layout.callback.onVisibilityChanged(this.showing);
        }

        this.layout.launcher.setInputBlocked(true);
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        this.layout.isAnimating = false;
        this.layout.reset();
        this.layout.removeAllViews();
        this.layout.launcher.getDragLayer().removeView(this.layout);
    }
}
