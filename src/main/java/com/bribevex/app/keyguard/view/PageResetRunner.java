/*
 * Posted 100 ms after a right swipe: it hides the host if shouldHide is set, otherwise it snaps a
 * present pager back to page 0.
 */
package com.bribevex.app.keyguard.view;

final class PageResetRunner implements Runnable {
	final KeyguardSwipeListener listener;

	PageResetRunner(KeyguardSwipeListener listener) {
		this.listener = listener;
	}

	@Override
	public void run() {
		if (listener.host.shouldHide) {
			KeyguardViewHost2.runHide(listener.host);
		} else {
			if (listener.host.pager != null) {
				listener.host.pager.snapToPage(0);
			}
		}
	}

}
