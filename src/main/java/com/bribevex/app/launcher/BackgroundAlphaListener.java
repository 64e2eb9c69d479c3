/*
 * Forwards each animation frame's value to the workspace as its background alpha.
 */
package com.bribevex.app.launcher;

import com.bribevex.app.AnimatedValueSource;
import com.bribevex.app.AnimationUpdateListener;

final class BackgroundAlphaListener implements AnimationUpdateListener {

	final Workspace workspace;
	
	BackgroundAlphaListener(Workspace workspace) {
		this.workspace = workspace;
	}

	@Override
	public final void onAnimationUpdate(AnimatedValueSource source) {
		// The animated value is cast to Float, so a source producing any other type throws
		// ClassCastException here.
		workspace.setBackgroundAlpha(((Float) source.getAnimatedValue()).floatValue());
	}

}
