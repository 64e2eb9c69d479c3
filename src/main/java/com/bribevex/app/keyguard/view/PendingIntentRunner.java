package com.bribevex.app.keyguard.view;

import android.app.PendingIntent;

import com.bribevex.app.keyguard.fortysevendeg.swipelistview.d;

/**
 * Sends the item's h once unlocked. A cancelled one is logged and dropped.
 */
final class PendingIntentRunner implements Runnable {
	final KeyguardSwipeListener listener;
	private final d item;

	PendingIntentRunner(KeyguardSwipeListener listener, d item) {
		this.listener = listener;
		this.item = item;
	}

	@Override
	public void run() {
		try {
			item.h.send();
		} catch (PendingIntent.CanceledException e) {
			e.printStackTrace();
		}
	}

}
