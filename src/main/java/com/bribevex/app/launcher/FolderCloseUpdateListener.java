/*
 * Maps the close animator's value onto the folder's alpha and vertical offset.
 */
package com.bribevex.app.launcher;

import com.bribevex.app.AnimatedValueSource;
import com.bribevex.app.AnimationUpdateListener;
import com.nineoldandroids.view.ViewHelper;

final class FolderCloseUpdateListener implements AnimationUpdateListener {
    final FolderExtend folder;
    private final int slideDistance;

    FolderCloseUpdateListener(FolderExtend folder, int slideDistance) {
        this.folder = folder;
        this.slideDistance = slideDistance;
    }

    @Override
    public final void onAnimationUpdate(AnimatedValueSource animator) {
        float value = ((Float) animator.getAnimatedValue()).floatValue();

        ViewHelper.setAlpha(folder, value);
        // The offset is slideDistance / 2, using integer division, times 1 - value. With
        // slideDistance 101 and value 0.5 that is 50 * 0.5 = 25 px; value 1 leaves the folder in
        // place.
        ViewHelper.setTranslationY(folder, (float) (slideDistance / 2) * (1.0F - value));
    }
}
