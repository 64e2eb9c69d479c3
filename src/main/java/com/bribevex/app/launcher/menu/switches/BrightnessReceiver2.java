package com.bribevex.app.launcher.menu.switches;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * Refreshes the brightness tile when the app's battery-mode broadcast arrives.
 */
final class BrightnessReceiver2 extends BroadcastReceiver {
	final BrightnessSwitch2		owner;
	private IntentFilter	filter;

	public BrightnessReceiver2(BrightnessSwitch2 owner) {
		this.filter = new IntentFilter();
		this.owner = owner;
		filter.addAction("com.bribevex.app.battery.modeReceiver");
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		this.owner.refresh();
	}

	public final void register() {
		this.owner.context.registerReceiver(this, this.filter);
	}

	/**
	 * Unregistering a receiver that is not registered throws IllegalArgumentException, so this
	 * must follow register.
	 */
	public final void unregister() {
		this.owner.context.unregisterReceiver(this);
	}
}
