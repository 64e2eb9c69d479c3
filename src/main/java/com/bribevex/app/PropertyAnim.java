/*
 * Wraps ObjectAnimator.ofFloat in the BaseAnimator type. The property name selects the target's
 * setter, and values are the floats the animation runs through.
 */
package com.bribevex.app;

import com.nineoldandroids.animation.ObjectAnimator;

/**
 * Animates a named float property of an object through its setter (for example "alpha",
 * "scaleX" or a custom "sa" with setSa(float)), over a nineoldandroids {@link ObjectAnimator}.
 */
public class PropertyAnim extends BaseAnimator {

    /**
     * Package-private, so code outside the package gets instances only through create.
     */
    PropertyAnim(ObjectAnimator objectAnimator) {
        super(objectAnimator);
    }

    public static PropertyAnim create(Object target, String property, float[] values) {
        return new PropertyAnim(ObjectAnimator.ofFloat(target, property, values));
    }

    /**
     * Narrows the return type so chained calls keep the PropertyAnim type.
     */
    @Override
    public PropertyAnim setDuration(long duration) {
        super.setDuration(duration);
        return this;
    }
}
