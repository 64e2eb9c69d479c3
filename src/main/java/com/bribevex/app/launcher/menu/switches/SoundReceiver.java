/*
 * Refreshes a SoundSwitch tile on ringer mode changes and on three app-specific volume and sound
 * actions; one of those actions only swaps in the muted icon.
 */
package com.bribevex.app.launcher.menu.switches;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

final class SoundReceiver extends BroadcastReceiver  {
	final SoundSwitch		  owner;
	private IntentFilter intentFilter;

	public SoundReceiver(SoundSwitch owner) {
		super();
		intentFilter = new IntentFilter();
		this.owner = owner;
		intentFilter.addAction("android.media.RINGER_MODE_CHANGED");
		intentFilter.addAction("com.android.volume.up");
		intentFilter.addAction("com.android.volume.down");
		intentFilter.addAction("com.android.sound.off");
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// getAction is non-null here because the filter only matches intents that carry one of the
		// four actions. The sound-off action changes only the icon and leaves the text colour as
		// it was.
		if (intent.getAction().equals("com.android.sound.off")) {
			this.owner.showMutedIcon();
		} else {
			this.owner.refresh();
		}
	}

	public final void register() {
		this.owner.context.registerReceiver(this, this.intentFilter);
	}

	public final void unregister() {
		this.owner.context.unregisterReceiver(this);
	}
}
