/*
 * Adapts the per-frame callback into two complementary weights, e.g. a frame value of 0.25 becomes
 * onUpdate(0.75, 0.25).
 */
package com.bribevex.app;

/**
 * Update listener that splits each frame's float value v into two weights for
 * {@link #onUpdate(float, float)}: the first is 1 - v, the second v. With v running 0 to 1, the
 * first argument goes from 1 to 0 and the second from 0 to 1.
 */
public abstract class AnimatedValueListener implements AnimationUpdateListener {

    public abstract void onUpdate(float remaining, float value);

    @Override
    public void onAnimationUpdate(AnimatedValueSource source) {
        // The cast needs a float animation such as AnimatedValueSource.ofFloat; any other value
        // type throws ClassCastException here.
        float value = ((Float) source.getAnimatedValue()).floatValue();
        onUpdate(1.0F - value, value);
    }
}
