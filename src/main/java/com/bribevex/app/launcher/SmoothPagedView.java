/*
 * Changes only the snap interpolator of PagedView. createSnapInterpolator returns an
 * OvershootInterpolator, so a snapped page moves past its target before it comes to rest; all
 * other paging is inherited.
 */
package com.bribevex.app.launcher;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Interpolator;
import android.view.animation.OvershootInterpolator;

/**
 * A {@link PagedView} whose snap scroll overshoots a little and settles.
 */
public class SmoothPagedView extends PagedView {
    /** How far the snap runs past its page before it settles. */
    private static final float OVERSHOOT_TENSION = 1.3f;

    public SmoothPagedView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SmoothPagedView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected Interpolator createSnapInterpolator() {
        // A new interpolator is created on every call.
        return new OvershootInterpolator(OVERSHOOT_TENSION);
    }
}
