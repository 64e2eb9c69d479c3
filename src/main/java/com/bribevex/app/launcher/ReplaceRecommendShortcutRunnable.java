/*
 * Swaps one view on the home screen for another. When run, it takes view out of the container and
 * adds childView to the workspace at the shortcut's cell and span. All values are captured at
 * construction and read only in run().
 */
package com.bribevex.app.launcher;

import android.view.View;

final class ReplaceRecommendShortcutRunnable implements Runnable{
	final Launcher launcher;
	private final CellContainer container;
	private final View view;
	private final View childView;
	private final ShortcutInfo item;

	ReplaceRecommendShortcutRunnable(Launcher launcher, CellContainer container, View view, View childView, ShortcutInfo item) {
		this.launcher = launcher;
		this.container = container;
		this.view = view;
		this.childView = childView;
		this.item = item;
	}

	/**
	 * The view is removed from the container before childView is placed into the workspace at the
	 * item's cell and span.
	 */
	public final void run() {
		// removeViewInLayout removes the child without requesting a layout pass of its own.
		container.removeViewInLayout(view);
		launcher.workspace.addInCell(childView, item.cellX, item.cellY, item.spanX, item.spanY, 1, 1, false);
	}
}
