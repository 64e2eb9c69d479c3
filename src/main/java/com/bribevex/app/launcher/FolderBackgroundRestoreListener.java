/*
 * Restores the folder's backdrop when the animation ends. If a background drawable was saved, it
 * goes back on the background view, when there is one, and the container gets backgroundColor.
 * Without a saved drawable the container gets plainBackgroundColor.
 */
package com.bribevex.app.launcher;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

final class FolderBackgroundRestoreListener extends AnimatorListenerAdapter {

	final Folder folder;
	
	FolderBackgroundRestoreListener(Folder folder) {
		this.folder = folder;
	}
	
	@Override
	public final void onAnimationEnd(Animator animator) {
		if (folder.backgroundDrawable != null) {
			if (folder.backgroundView != null) {
				folder.backgroundView
						.setBackgroundDrawable(folder.backgroundDrawable);
			}
			folder.backgroundContainer
					.setBackgroundColor(folder.backgroundColor);
		} else {
			folder.backgroundContainer
					.setBackgroundColor(folder.plainBackgroundColor);
		}
	}
	
}
