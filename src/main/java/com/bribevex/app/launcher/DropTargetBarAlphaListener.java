/*
 * On each animation step, sets the drop target bar's alpha to the animated value and slides the
 * bar up by the hidden fraction of its height. At 0.25 with height 80 it sits 60 px above its
 * place.
 */
package com.bribevex.app.launcher;

import com.bribevex.app.AnimatedValueSource;
import com.bribevex.app.AnimationUpdateListener;
import com.nineoldandroids.view.ViewHelper;

final class DropTargetBarAlphaListener implements AnimationUpdateListener {

	final DropTargetBar dropTargetBar;
	
	DropTargetBarAlphaListener(DropTargetBar dropTargetBar) {
		this.dropTargetBar = dropTargetBar;
	}

	@Override
	public final void onAnimationUpdate(AnimatedValueSource animation) {
		final float value = ((Float) animation.getValue()).floatValue();
		ViewHelper.setAlpha(this.dropTargetBar.dragTargetBar, value);
		ViewHelper.setTranslationY(this.dropTargetBar.dragTargetBar, -this.dropTargetBar.barHeight * (1.0f - value));
	}

}
