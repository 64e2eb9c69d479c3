/*
 * Refreshes a RotationSwitch tile when the "com.android.rotation" action is broadcast; it works
 * alongside RotationObserver, which watches the setting itself.
 */
package com.bribevex.app.launcher.menu.switches;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

final class RotationReceiver extends BroadcastReceiver {
	final RotationSwitch   owner;
	private IntentFilter filter;

	public RotationReceiver(RotationSwitch owner) {
		this.filter = new IntentFilter();
		this.owner = owner;
		filter.addAction("com.android.rotation");
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		owner.refresh();
	}

	public final void register() {
		this.owner.context.registerReceiver(this, filter);
	}

	/**
	 * Call only after register, because Context.unregisterReceiver throws IllegalArgumentException
	 * otherwise.
	 */
	public final void unregister() {
		this.owner.context.unregisterReceiver(this);
	}
}
