package com.bribevex.app.launcher;

import com.a.a.ao;
import com.a.a.av;

/**
 * AnimatorUpdateListener which updates the location of the DragView.
 */
final class DragViewOffsetListener implements av {

	final DragView dragView;
	private final int targetOffsetX;
	private final int targetOffsetY;

	DragViewOffsetListener(DragView dv, int tx, int ty) {
		dragView = dv;
		targetOffsetX = tx;
		targetOffsetY = ty;
	}

	@Override
	public final void a(ao animation) {
		final float value = (Float) animation.i();
		// Only the whole-pixel remainder toward value * target is added. animatedOffset then
		// matches what was added to lp. With target 20, value 0.5 and offset 0, the delta is 10.
		final int deltaX = (int) ((value * targetOffsetX) - dragView.animatedOffsetX);
		final int deltaY = (int) ((value * targetOffsetY) - dragView.animatedOffsetY);
		dragView.animatedOffsetX += deltaX;
		dragView.animatedOffsetY += deltaY;

		// Once the view has been detached there is nothing left to move
		if (dragView.getParent() == null) {
			animation.b();
		} else {
			final DragLayer.LayoutParams lp = dragView.layoutParams;
			lp.x += deltaX;
			lp.y += deltaY;
			dragView.dragLayer.requestLayout();
		}
	}
}
