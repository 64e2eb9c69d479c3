/*
 * Moves a DragView by the share of its target offset reached at each animation step. The delta
 * from the offset already applied is truncated to an int, added to animatedOffsetX/Y and to the
 * layout params, so both stay in step. The animation stops once the view is detached.
 */
package com.bribevex.app.launcher;

import com.nineoldandroids.animation.ValueAnimator;

/**
 * AnimatorUpdateListener which updates the location of the DragView.
 */
final class DragViewOffsetListener implements ValueAnimator.AnimatorUpdateListener {

	final DragView dragView;
	private final int targetOffsetX;
	private final int targetOffsetY;

	DragViewOffsetListener(DragView dv, int tx, int ty) {
		dragView = dv;
		targetOffsetX = tx;
		targetOffsetY = ty;
	}

	@Override
	public final void onAnimationUpdate(ValueAnimator animation) {
		final float value = (Float) animation.getAnimatedValue();
		// With target 20, value 0.5 and 6 already applied, the delta is 4, bringing the total to
		// 10.
		final int deltaX = (int) ((value * targetOffsetX) - dragView.animatedOffsetX);
		final int deltaY = (int) ((value * targetOffsetY) - dragView.animatedOffsetY);
		dragView.animatedOffsetX += deltaX;
		dragView.animatedOffsetY += deltaY;

		// Once the view has been detached there is nothing left to move
		if (dragView.getParent() == null) {
			animation.cancel();
		} else {
			final DragLayer.LayoutParams lp = dragView.layoutParams;
			lp.x += deltaX;
			lp.y += deltaY;
			dragView.dragLayer.requestLayout();
		}
	}
}
