/*
 * Wraps a nineoldandroids ValueAnimator so that callers see only the launcher's own types. ofFloat
 * builds the animator. addUpdateListener bridges each frame to an AnimationUpdateListener, which
 * reads the value back through getAnimatedValue. Start, cancel and lifecycle listeners come from
 * the Animator2 base, which holds the same animator.
 */
package com.bribevex.app;

import com.nineoldandroids.animation.ValueAnimator;

/**
 * Value animation over a nineoldandroids {@link ValueAnimator}: it animates floats and calls its
 * update listeners with itself on every frame.
 */
public class AnimatedValueSource extends BaseAnimator {

    private final ValueAnimator valueAnimator;

    /**
     * Package-private, so other packages go through ofFloat.
     */
    AnimatedValueSource(ValueAnimator valueAnimator) {
        super(valueAnimator);
        this.valueAnimator = valueAnimator;
    }

    /**
     * For example, ofFloat(0f, 1f) runs from 0 to 1, the range AnimatedValueListener turns into
     * its weights.
     */
    public static AnimatedValueSource ofFloat(float... values) {
        return new AnimatedValueSource(ValueAnimator.ofFloat(values));
    }

    @Override
    public AnimatedValueSource setDuration(long duration) {
        valueAnimator.setDuration(duration);
        return this;
    }

    public void addUpdateListener(final AnimationUpdateListener listener) {
        // Each call adds its own bridge. Adding a listener twice calls it twice per frame, and the
        // bridge is not kept, so it cannot be removed later.
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Passes the wrapper rather than the inner animator, so the listener reads the
                // value through getAnimatedValue.
                listener.onAnimationUpdate(AnimatedValueSource.this);
            }
        });
    }

    /** The current frame's value: a Float for the float animations made here. */
    public Object getAnimatedValue() {
        return valueAnimator.getAnimatedValue();
    }

    /** Same as {@link #getAnimatedValue()}. */
    public Object getValue() {
        return getAnimatedValue();
    }
}
