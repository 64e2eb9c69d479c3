/*
 * Delayed Runnable that performs the host view's long click only when the view still has a parent
 * and window focus, its window attach count matches the one stored at the down event, and no long
 * press has fired yet; success sets the view's flag.
 */
package com.bribevex.app.launcher;

final class LongPressChecker implements Runnable {
	final LauncherWidgetHostView view;
	private int windowAttachCount;

	LongPressChecker(LauncherWidgetHostView hostView) {
		this.view = hostView;
	}

	@Override
	public final void run() {
		if ((this.view.getParent() != null) && (this.view.hasWindowFocus())
				&& (this.windowAttachCount == this.view.getWindowAttachCount())
				&& (!(this.view.longPressTriggered))
				&& (this.view.performLongClick()))
			this.view.longPressTriggered = true;
	}

	public final void rememberWindowAttachCount() {
		this.windowAttachCount = this.view.getWindowAttachCount();
	}
}
