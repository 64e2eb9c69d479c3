/*
 * Host view for one widget that detects long presses itself in onInterceptTouchEvent. A down event
 * posts a LongPressChecker for the system long-press timeout; up, cancel or cancelLongPress remove
 * it. When the checker's performLongClick succeeds it sets longPressTriggered, and the next
 * intercepted event is consumed and the flag cleared. Descendants never take focus, and the error
 * view comes from the appwidget_error layout.
 */
package com.bribevex.app.launcher;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.bribevex.app.sailwidget.SailWidgetHostView;

public final class LauncherWidgetHostView extends SailWidgetHostView {

	private LayoutInflater inflater;
	private LongPressChecker longPressChecker;
	/**
	 * Package-visible so LongPressChecker can read it and set it after a successful long click.
	 */
	boolean longPressTriggered = false;

	public LauncherWidgetHostView(Context context) {
		super(context);
		this.inflater = (LayoutInflater) context
				.getSystemService("layout_inflater");
	}

	@Override
	protected final View getErrorView() {
		// attachToRoot is false, so the returned view is not yet added to this host.
		return this.inflater.inflate(R.layout.appwidget_error, this, false);
	}

	@Override
	public final boolean onInterceptTouchEvent(MotionEvent event) {
		boolean res = false;

		// A long press already fired: consume this event instead of tracking it
		if (this.longPressTriggered) {
			res = true;
			this.longPressTriggered = false;
		} else {
			// ACTION_DOWN arms the checker for the long-press timeout; ACTION_UP and ACTION_CANCEL
			// disarm it, so a short tap never fires.
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				this.longPressTriggered = false;
				// Created lazily and reused, so every press posts the same Runnable and one
				// removeCallbacks cancels it.
				if (this.longPressChecker == null) {
					this.longPressChecker = new LongPressChecker(this);
				}
				// The snapshot lets the checker ignore a press that began before the view was
				// detached and reattached.
				this.longPressChecker.rememberWindowAttachCount();
				postDelayed(this.longPressChecker,
						ViewConfiguration.getLongPressTimeout());
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				this.longPressTriggered = false;
				if (this.longPressChecker != null)
					removeCallbacks(this.longPressChecker);
				break;
			}
		}
		return res;
	}

	@Override
	public final void cancelLongPress() {
		super.cancelLongPress();
		// Clears the flag too, so a cancelled press does not consume the next event.
		this.longPressTriggered = false;
		if (this.longPressChecker != null)
			removeCallbacks(this.longPressChecker);
	}

	@Override
	public final int getDescendantFocusability() {
		return FOCUS_BLOCK_DESCENDANTS;
	}
}
