/*
 * Moves one menu item during a slide-out. Each update sets translationY to the animated value
 * times the distance, so as the value climbs from 0 to 1 the item drops that far below its
 * laid-out position.
 */
package com.bribevex.app.launcher.menu;

import android.animation.ValueAnimator;
import android.view.View;

final class MenuSlideOutListener implements ValueAnimator.AnimatorUpdateListener {

    final LauncherMenu menu;
    private final View view;
    private final float translationDistance;

    MenuSlideOutListener(LauncherMenu menu, View view, float translationDistance) {
        this.menu = menu;
        this.view = view;
        this.translationDistance = translationDistance;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        view.setTranslationY(((Float) animation.getAnimatedValue()) * translationDistance);
    }
}
