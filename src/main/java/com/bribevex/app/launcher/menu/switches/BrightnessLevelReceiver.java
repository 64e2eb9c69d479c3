/*
 * Broadcast receiver that calls its switch's refresh for the one action in its filter; register
 * and unregister both go through the switch's context and must come in pairs.
 */
package com.bribevex.app.launcher.menu.switches;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * Refreshes the brightness tile when the app's battery-mode broadcast arrives.
 */
final class BrightnessLevelReceiver extends BroadcastReceiver {
	final BrightnessLevelSwitch		owner;
	private IntentFilter	filter;

	public BrightnessLevelReceiver(BrightnessLevelSwitch owner) {
		// The filter holds a single action, so only that broadcast triggers refresh.
		this.filter = new IntentFilter();
		this.owner = owner;
		filter.addAction("com.bribevex.app.battery.modeReceiver");
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		this.owner.refresh();
	}

	public final void register() {
		// Registering the same receiver object again after unregister works, which lets the switch
		// reuse it across activations.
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
