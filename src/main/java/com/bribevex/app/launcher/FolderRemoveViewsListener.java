/*
 * At the start of the animation, removes the folder's background view, after dropping its
 * drawable, and then the background container from the drag layer. The background view may be
 * absent; the container is always removed.
 */
package com.bribevex.app.launcher;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

final class FolderRemoveViewsListener extends AnimatorListenerAdapter {

	final Folder folder;

	FolderRemoveViewsListener(Folder folder) {
		this.folder = folder;
	}

	@Override
	public final void onAnimationStart(Animator animator) {
		if (folder.backgroundView != null) {
			folder.backgroundView.setBackgroundDrawable(null);
			folder.launcher.getDragLayer().removeView(folder.backgroundView);
		}
		folder.launcher.getDragLayer().removeView(folder.backgroundContainer);
	}
	
}
