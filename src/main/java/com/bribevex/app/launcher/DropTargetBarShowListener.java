/*
 * Prepares the bar as its show animation starts by making it visible. It then either sets the
 * full-screen flag or, during a drag, applies the top margin given at construction. 100 ms after
 * the animation ends it tells the delete target that the bar is shown, through
 * ShowDropTargetBarRunnable.
 */
package com.bribevex.app.launcher;

import android.view.View;
import android.widget.FrameLayout;

import com.bribevex.app.AnimationListenerAdapter;
import com.bribevex.app.Animator2;

final class DropTargetBarShowListener extends AnimationListenerAdapter {

	final DropTargetBar dropTargetBar;
	private final int targetTopMargin;

	DropTargetBarShowListener(DropTargetBar dtb, int topMargin) {
		dropTargetBar = dtb;
		targetTopMargin = topMargin;
	}

	@Override
	public final void onAnimationStart(Animator2 animator) {
		dropTargetBar.dragTargetBar.setVisibility(View.VISIBLE);
		if (!dropTargetBar.dragInProgress) {
			dropTargetBar.setFullScreenFlag(true);
		} else {
			FrameLayout.LayoutParams flp = (FrameLayout.LayoutParams) dropTargetBar
					.getLayoutParams();
			// The margin is written straight into the params; the hide listener sets it back to 0.
			flp.topMargin = targetTopMargin;
		}
	}

	@Override
	public final void onAnimationEnd(Animator2 animator) {
		dropTargetBar.postDelayed(new ShowDropTargetBarRunnable(this), 100);
	}
}
