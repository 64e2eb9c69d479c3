/*
 * Moves one menu item during a slide-in. Each update sets translationY to the animated value times
 * the start distance, so as the value falls from 1 to 0 the item rises to its laid-out position.
 */
package com.bribevex.app.launcher.menu;

import android.animation.ValueAnimator;
import android.view.View;

final class MenuSlideInListener implements ValueAnimator.AnimatorUpdateListener {

    final LauncherMenu menu;
    private final View view;
    private final float translationDistance;

    MenuSlideInListener(LauncherMenu menu, View view, float translationDistance) {
        this.menu = menu;
        this.view = view;
        this.translationDistance = translationDistance;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        view.setTranslationY(((Float) animation.getAnimatedValue()) * translationDistance);
    }
}
