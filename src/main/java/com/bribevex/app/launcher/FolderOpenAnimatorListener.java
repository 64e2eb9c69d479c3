/*
 * Drives the folder's open animation. At start it scrolls to the top, prepares the animation,
 * hides the footer and the apps content, and animates the folder open toward targetPosition. At
 * the end it clears the closing and animating flags and finishes and refreshes the cell layout.
 */
package com.bribevex.app.launcher;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

final class FolderOpenAnimatorListener extends AnimatorListenerAdapter {

	final Folder folder;
	private final boolean animate;

	FolderOpenAnimatorListener(Folder folder, boolean animate) {
		this.folder = folder;
		this.animate = animate;
	}

	@Override
	public final void onAnimationEnd(Animator animator) {
		folder.info.closing = false;
		folder.isAnimating = false;
		folder.finishOpenAnimation();
		folder.cellLayout.invalidate();
		folder.cellLayout.refresh();
		// The apps content is shown again only for mode 1 folders with no pending animation.
		if (folder.info.mode == 1 && !folder.hasPendingAnimation()) {
			folder.launcher.getAppsCustomizePagedView().showContent(180);
		}
	}

	@Override
	public final void onAnimationStart(Animator animator) {
		folder.scrollView.scrollTo(0, 0);
		Folder.prepareAnimation(folder);
		if (folder.footerView != null) {
			folder.footerView.setVisibility(View.GONE);
		}
		folder.launcher.getAppsCustomizePagedView().hideContent();
		folder.animateOpen(folder.targetPosition, animate);
	}
}
