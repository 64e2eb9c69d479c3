/*
 * Detaches the drag view from its drag layer. DragView.removeLater posts it.
 */
package com.bribevex.app.launcher;

final class RemoveDragViewRunnable implements Runnable {

	final DragView dragView;

	RemoveDragViewRunnable(DragView dv) {
		dragView = dv;
	}

	@Override
	public final void run() {
		dragView.dragLayer.removeView(dragView);
	}
}
