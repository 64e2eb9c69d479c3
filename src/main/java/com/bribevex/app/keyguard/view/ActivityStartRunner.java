/*
 * Starts the given intent from the host view's context when run, and catches and ignores any
 * exception the launch throws.
 */
package com.bribevex.app.keyguard.view;

import android.content.Intent;

final class ActivityStartRunner implements Runnable {
	private final Intent intent;
	final KeyguardSwipeListener listener;

	ActivityStartRunner(KeyguardSwipeListener listener, Intent intent) {
		this.listener = listener;
		this.intent = intent;
	}

	@Override
	public void run() {
		try {
			listener.host.getContext().startActivity(intent);
		} catch (Exception e) {
		}
	}

}
