package com.bribevex.app.keyguard.view;

import android.app.PendingIntent;

import com.bribevex.app.keyguard.fortysevendeg.swipelistview.KeyguardEntry;

/**
 * Sends the item's pending intent once unlocked. A cancelled one is logged and dropped.
 */
final class PendingIntentRunner implements Runnable {
	final KeyguardSwipeListener listener;
	private final KeyguardEntry item;

	PendingIntentRunner(KeyguardSwipeListener listener, KeyguardEntry item) {
		this.listener = listener;
		this.item = item;
	}

	@Override
	public void run() {
		try {
			item.pendingIntent.send();
		} catch (PendingIntent.CanceledException e) {
			e.printStackTrace();
		}
	}

}
