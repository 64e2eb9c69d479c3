/*
 * Tells the delete target that the bar is shown. DropTargetBarShowListener posts it 100 ms after
 * the show animation ends.
 */
package com.bribevex.app.launcher;

final class ShowDropTargetBarRunnable implements Runnable {

	final DropTargetBarShowListener owner;

	ShowDropTargetBarRunnable(DropTargetBarShowListener listener) {
		owner = listener;
	}

	@Override
	public final void run() {
		owner.dropTargetBar.deleteDropTarget.onBarShown();
	}
}
