package com.a.a;

import android.view.animation.Interpolator;

import com.nineoldandroids.animation.ValueAnimator;

/**
 * A nineoldandroids {@link ValueAnimator} under the short names its callers use.
 */
public class ao extends ValueAnimator {

    /** ofFloat: animates between the given floats. */
    public static ao b(float... values) {
        ao anim = new ao();
        anim.setFloatValues(values);
        return anim;
    }

    /** setDuration. */
    public ao d(long duration) {
        setDuration(duration);
        return this;
    }

    /** setInterpolator. */
    public void a(Interpolator interpolator) {
        setInterpolator(interpolator);
    }

    /** addUpdateListener. */
    public void a(av listener) {
        addUpdateListener(listener);
    }

    /** start. */
    public void a() {
        start();
    }

    /** cancel. */
    public void b() {
        cancel();
    }

    /** getAnimatedValue. */
    public Object i() {
        return getAnimatedValue();
    }
}
