/*
 * Refreshes a SleepSwitch tile when the screen turns on and when an app-specific action is
 * broadcast, while this receiver is registered on the owner's context.
 */
package com.bribevex.app.launcher.menu.switches;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

final class SleepReceiver extends BroadcastReceiver {
	final SleepSwitch		  owner;
	private IntentFilter intentFilter;

	public SleepReceiver(SleepSwitch owner) {
		this.intentFilter = new IntentFilter();
		this.owner = owner;
		this.intentFilter.addAction("android.intent.action.SCREEN_ON");
		this.intentFilter.addAction("com.bribevex.app.battery.modeReceiver");
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		this.owner.refresh();
	}

	public final void register() {
		this.owner.context.registerReceiver(this, this.intentFilter);
	}

	/**
	 * Call only after register; Context.unregisterReceiver throws IllegalArgumentException for a
	 * receiver that is not registered.
	 */
	public final void unregister() {
		this.owner.context.unregisterReceiver(this);
	}
}
