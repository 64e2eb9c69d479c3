/*
 * Copies each animation frame's value into a pattern cell's animationProgress and asks the pattern
 * view to redraw.
 */
package com.bribevex.app.keyguard.view;

import android.animation.ValueAnimator;

import com.bribevex.app.keyguard.pattern.PatternCellState;

final class PatternAnimatorUpdater implements ValueAnimator.AnimatorUpdateListener {
	final KeyguardViewPasswordPatternView view;
	private final PatternCellState state;

	PatternAnimatorUpdater(KeyguardViewPasswordPatternView view, PatternCellState state) {
		this.view = view;
		this.state = state;
	}

	@Override
	public void onAnimationUpdate(ValueAnimator animation) {
		float t = (Float) animation.getAnimatedValue();
		state.animationProgress = t;
		// While invalidateRequested stays set, later frames only store progress and do not call
		// invalidate again.
		if (!state.invalidateRequested) {
			state.invalidateRequested = true;
			view.invalidate();
		}
	}

}
