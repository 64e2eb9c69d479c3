/*
 * Refreshes a GpsSwitch tile whenever the "android.gps.change" action is broadcast while this
 * receiver is registered.
 */
package com.bribevex.app.launcher.menu.switches;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

final class GpsReceiver extends BroadcastReceiver {
	final GpsSwitch   owner;
	private IntentFilter intentFilter;

	public GpsReceiver(GpsSwitch owner) {
		intentFilter = new IntentFilter();
		this.owner = owner;
		this.intentFilter.addAction("android.gps.change");
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		this.owner.refresh();
	}

	public final void register() {
		this.owner.context.registerReceiver(this, this.intentFilter);
	}

	/**
	 * Call only after register, because Context.unregisterReceiver throws IllegalArgumentException
	 * for a receiver that is not registered.
	 */
	public final void unregister() {
		this.owner.context.unregisterReceiver(this);
	}
}
