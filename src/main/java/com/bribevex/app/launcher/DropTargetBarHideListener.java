/*
 * Runs when the bar's hide animation ends. It notifies the delete target, hides the bar, resets
 * both drop targets and clears the background. With no drag in progress it turns off the
 * full-screen flag. Otherwise it sets the top margin back to 0 and clears dragInProgress, so the
 * next show sees no drag.
 */
package com.bribevex.app.launcher;

import android.view.View;
import android.widget.FrameLayout;

import com.bribevex.app.AnimationListenerAdapter;
import com.bribevex.app.Animator2;

final class DropTargetBarHideListener extends AnimationListenerAdapter {

	final DropTargetBar dropTargetBar;
	
	DropTargetBarHideListener(DropTargetBar bar) {
		this.dropTargetBar = bar;
	}

	@Override
	public final void onAnimationEnd(Animator2 animator) {
		dropTargetBar.deleteDropTarget.onBarHidden();
		dropTargetBar.dragTargetBar.setVisibility(View.GONE);
		dropTargetBar.deleteDropTarget.reset(true);
		dropTargetBar.homeDropTarget.reset(true);
		if (!dropTargetBar.dragInProgress) {
			dropTargetBar.setFullScreenFlag(false);
		} else {
			FrameLayout.LayoutParams flp = (FrameLayout.LayoutParams) dropTargetBar
					.getLayoutParams();
			flp.topMargin = 0;
			dropTargetBar.dragInProgress = false;
		}
		dropTargetBar.setBackgroundDrawable(null);
	}
	
}
