/*
 * Wraps a nineoldandroids float ValueAnimator in the app's AnimatedValueSource, with a chaining
 * duration setter and a thread-wide clear.
 */
package com.bribevex.app;

import com.nineoldandroids.animation.ValueAnimator;

/**
 * Float value animation from one value to another, as made by the launcher's view transitions.
 */
public class ValueAnim extends AnimatedValueSource {

    ValueAnim(ValueAnimator valueAnimator) {
        super(valueAnimator);
    }

    public static ValueAnim create(float from, float to) {
        return new ValueAnim(ValueAnimator.ofFloat(from, to));
    }

    /**
     * Narrows the return type so calls chain on a ValueAnim, as in create(0f,
     * 1f).setDuration(300).
     */
    @Override
    public ValueAnim setDuration(long duration) {
        super.setDuration(duration);
        return this;
    }

    /** Drops every running and pending value animation of this thread. */
    public static void clearAll() {
        ValueAnimator.clearAllAnimations();
    }
}
