package com.bribevex.app.keyguard.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * The pattern dot grid. Dots animate through PatternCellState (PatternAnimatorUpdater) and a
 * Timer (PatternRedrawTask).
 */
public class KeyguardViewPasswordPatternView extends View {

    public KeyguardViewPasswordPatternView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Advances the dot animation; runs on the Timer thread.
     */
    void updateAnimation() {
        throw new UnsupportedOperationException("not written yet");
    }
}
