/*
 * Maps the animated value v to the bar's alpha and to a translation of -barHeight*(1-v). At 1 the
 * bar is fully shown in place; at 0 it is hidden one bar height up. With v 0.5 and height 100 it
 * gets alpha 0.5 and -50 px.
 */
package com.bribevex.app.launcher;

import com.bribevex.app.AnimatedValueSource;
import com.bribevex.app.AnimationUpdateListener;
import com.nineoldandroids.view.ViewHelper;

final class DropTargetBarFadeListener implements AnimationUpdateListener {

	final DropTargetBar dropTargetBar;

	DropTargetBarFadeListener(DropTargetBar dropTargetBar) {
		this.dropTargetBar = dropTargetBar;
	}

	@Override
	public final void onAnimationUpdate(AnimatedValueSource animation) {
		final float value = ((Float) animation.getValue()).floatValue();
		ViewHelper.setAlpha(this.dropTargetBar.dragTargetBar, value);
		ViewHelper.setTranslationY(this.dropTargetBar.dragTargetBar, -this.dropTargetBar.barHeight * (1.0f - value));
	}

}
