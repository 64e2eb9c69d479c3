package com.bribevex.app.launcher;

import android.view.animation.Interpolator;

public final class OvershootInterpolator2 implements Interpolator {
    private float tension = 1.3f;

    /**
     * @param divisor Divisor for the default tension; values that are not positive
     *        keep the default tension.
     */
    public final void setTension(int divisor) {
        // For example, divisor 2 gives a tension of 0.65; a larger divisor gives a smaller overshoot.
        tension = divisor > 0 ? 1.3f / divisor : 1.3f;
    }

    public final void resetTension() {
        // Zero tension reduces the curve to (t-1)^3 + 1, which has no overshoot.
        tension = 0f;
    }

    @Override
    public final float getInterpolation(float t) {
        // Shifting t gives f(0) = 0 and f(1) = 1.
        t -= 1.0f;
        return t * t * ((tension + 1) * t + tension) + 1.0f;
    }
}
