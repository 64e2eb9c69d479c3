/*
 * Fades the folder's scroll view and footer together to the animator's current value;
 * FolderEditCallbacks.onVisibilityChanged drives it from 0 to 1 over 350 ms.
 */
package com.bribevex.app.launcher;

import com.bribevex.app.AnimatedValueSource;
import com.bribevex.app.AnimationUpdateListener;
import com.nineoldandroids.view.ViewHelper;

final class FolderFadeUpdateListener implements AnimationUpdateListener {
    final FolderEditCallbacks owner;

    FolderFadeUpdateListener(FolderEditCallbacks owner) {
        this.owner = owner;
    }

    @Override
    public final void onAnimationUpdate(AnimatedValueSource animator) {
        float alpha = ((Float) animator.getAnimatedValue()).floatValue();

        ViewHelper.setAlpha(owner.folder.scrollView, alpha);
        ViewHelper.setAlpha(owner.folder.footerView, alpha);
    }
}
