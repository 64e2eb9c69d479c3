/*
 * Timer task that advances the pattern view's animation, then uses postInvalidate because
 * TimerTask runs off the UI thread.
 */
package com.bribevex.app.keyguard.view;

import java.util.TimerTask;

final class PatternRedrawTask extends TimerTask {
	final KeyguardViewPasswordPatternView view;

	PatternRedrawTask(KeyguardViewPasswordPatternView view) {
		this.view = view;
	}

	@Override
	public void run() {
		view.updateAnimation();
		view.postInvalidate();
	}

}
