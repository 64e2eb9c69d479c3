/*
 * Mutable result object that an interpolator fills in place for each frame, so one instance can be
 * rewritten frame after frame.
 */
package com.bribevex.app.anim.interp;

import android.graphics.Rect;

/**
 * One frame's state as {@link FrameInterpolator#applyToFrame(float, FrameState)} writes it.
 */
public final class FrameState {

    /** Bounds of the frame. */
    public final Rect rect = new Rect();
    public float value;
    /** Position: the rect's left and top plus the interpolator's offset. */
    public int x;
    /**
     * Vertical counterpart of x: the rect's top plus the offset.
     */
    public int y;
    /** 0 to 255. */
    public int alpha;
}
