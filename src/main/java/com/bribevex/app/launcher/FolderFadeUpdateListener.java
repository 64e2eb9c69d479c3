package com.bribevex.app.launcher;

import com.bribevex.app.AnimatedValueSource;
import com.bribevex.app.AnimationUpdateListener;

/**
 * Each frame passes the same animated value to both the scroll view and the footer.
 */
final class FolderFadeUpdateListener implements AnimationUpdateListener {
    final FolderEditCallbacks owner;

    FolderFadeUpdateListener(FolderEditCallbacks owner) {
        this.owner = owner;
    }

    @Override
    public final void onAnimationUpdate(AnimatedValueSource animator) {
        float alpha = ((Float) animator.getAnimatedValue()).floatValue();

        com.a.c.a_2.a(owner.folder.scrollView, alpha);
        com.a.c.a_2.a(owner.folder.footerView, alpha);
    }
}
