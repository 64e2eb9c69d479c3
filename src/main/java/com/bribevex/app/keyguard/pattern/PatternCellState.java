/*
 * Mutable state for one dot; onDraw scales the dot's radius by one plus animationProgress.
 */
package com.bribevex.app.keyguard.pattern;

/**
 * Animation state of one pattern dot. The pattern view's onDraw clears invalidateRequested.
 */
public final class PatternCellState {
    public float animationProgress;
    public boolean invalidateRequested;
}
