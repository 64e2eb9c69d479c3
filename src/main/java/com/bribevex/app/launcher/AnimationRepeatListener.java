/*
 * Passes an Android animator's repeat callback on to a plain Runnable, so a caller can run an
 * action on each animation cycle. A null action makes repeats do nothing.
 */
package com.bribevex.app.launcher;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

final class AnimationRepeatListener extends AnimatorListenerAdapter {
	
	final Folder folder;
	private final Runnable repeatAction;
	
	AnimationRepeatListener(Folder folder, Runnable r) {
		this.folder = folder;
		repeatAction = r;
	}

	@Override
	public final void onAnimationRepeat(Animator animator) {
		if (repeatAction != null) {
			repeatAction.run();
		}
	}

}
