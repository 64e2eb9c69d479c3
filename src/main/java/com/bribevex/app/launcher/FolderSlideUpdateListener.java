/*
 * Sets the folder's alpha and vertical offset from the animator's value, using the same formula as
 * FolderCloseUpdateListener.
 */
package com.bribevex.app.launcher;

import com.bribevex.app.AnimatedValueSource;
import com.bribevex.app.AnimationUpdateListener;
import com.nineoldandroids.view.ViewHelper;

final class FolderSlideUpdateListener implements AnimationUpdateListener {
    final FolderExtend folder;
    private final int slideDistance;

    FolderSlideUpdateListener(FolderExtend folder, int slideDistance) {
        this.folder = folder;
        this.slideDistance = slideDistance;
    }

    @Override
    public final void onAnimationUpdate(AnimatedValueSource animator) {
        float value = ((Float) animator.getAnimatedValue()).floatValue();

        ViewHelper.setAlpha(folder, value);
        // Value 1 puts the folder in place and fully opaque; value 0 leaves it transparent and
        // offset by slideDistance / 2 using integer division, for example 50 px for 101.
        ViewHelper.setTranslationY(folder, (float) (slideDistance / 2) * (1.0F - value));
    }
}
