package com.a.a;

import com.nineoldandroids.animation.ValueAnimator;

/**
 * Update listener of an {@link ao}: each frame calls {@link #a(ao)}.
 */
public interface av extends ValueAnimator.AnimatorUpdateListener {

    void a(ao animation);

    @Override
    default void onAnimationUpdate(ValueAnimator animation) {
        a((ao) animation);
    }
}
