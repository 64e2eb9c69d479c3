/*
 * Refreshes a MobileNetworkSwitch tile on connectivity changes and on the "com.android.close3g"
 * action, which AirplaneSwitch broadcasts before it writes airplane mode on older releases.
 */
package com.bribevex.app.launcher.menu.switches;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

final class MobileNetworkReceiver extends BroadcastReceiver {
	final MobileNetworkSwitch	owner;
	private IntentFilter	filter;

	public MobileNetworkReceiver(MobileNetworkSwitch owner) {
		filter = new IntentFilter();
		this.owner = owner;
		filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
		filter.addAction("com.android.close3g");
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		owner.refresh();
	}

	public final void register() {
		this.owner.context.registerReceiver(this, this.filter);
	}

	/**
	 * Call only after register; Context.unregisterReceiver throws IllegalArgumentException for a
	 * receiver that is not registered.
	 */
	public final void unregister() {
		this.owner.context.unregisterReceiver(this);
	}
}
