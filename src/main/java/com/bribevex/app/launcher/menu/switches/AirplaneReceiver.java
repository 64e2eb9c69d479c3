/*
 * Refreshes an AirplaneSwitch tile whenever the system broadcasts an airplane mode change, as long
 * as this receiver is registered on the owner's context.
 */
package com.bribevex.app.launcher.menu.switches;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

final class AirplaneReceiver extends BroadcastReceiver {
	final AirplaneSwitch		  owner;
	private IntentFilter intentFilter;

	public AirplaneReceiver(AirplaneSwitch owner) {
		intentFilter = new IntentFilter();
		this.owner = owner;
		this.intentFilter.addAction("android.intent.action.AIRPLANE_MODE");
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		owner.refresh();
	}

	public final void register() {
		owner.context.registerReceiver(this, intentFilter);
	}

	/**
	 * Call only after register, because Context.unregisterReceiver throws IllegalArgumentException
	 * for a receiver that is not registered.
	 */
	public final void unregister() {
		owner.context.unregisterReceiver(this);
	}
}
