package com.a.a;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;

/**
 * nineoldandroids listener adapter whose end callback is {@link #d(a_2)}. nineoldandroids hands
 * over no {@link a_2}, so the argument is null.
 */
public abstract class d extends AnimatorListenerAdapter {

    @Override
    public void onAnimationEnd(Animator animation) {
        d(null);
    }

    /** Called when the animation ends. */
    public abstract void d(a_2 animator);
}
