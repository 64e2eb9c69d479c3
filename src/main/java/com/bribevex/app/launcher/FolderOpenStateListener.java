/*
 * Another open sequence. At start it sets up the open state, registers the scroll view as a drop
 * target and animates the contents toward targetPosition. At the end it hands off to
 * Folder.onOpenEnd.
 */
package com.bribevex.app.launcher;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

final class FolderOpenStateListener extends AnimatorListenerAdapter {

	final Folder folder;
	private final boolean animate;

	FolderOpenStateListener(Folder folder, boolean animate) {
		this.folder = folder;
		this.animate = animate;
	}

	@Override
	public final void onAnimationStart(Animator animator) {
		// Order matters here. The scrollView is registered as a drop target before the contents
		// animate.
		folder.prepareOpen();
		Folder.prepareAnimation(folder);
		folder.cellLayout.invalidate();
		folder.dragController
				.addDropTarget(folder.scrollView);
		Folder.animateContents(folder, folder.targetPosition, animate);
		folder.finishOpenSetup();
	}

	@Override
	public final void onAnimationEnd(Animator animator) {
		// isAnimating is cleared before onOpenEnd runs, so that method sees the folder as no
		// longer animating.
		folder.isAnimating = false;
		Folder.onOpenEnd(folder);
	}

}
