/*
 * Watches the system auto-rotate setting "accelerometer_rotation" and calls refresh on its
 * RotationSwitch owner when it changes, delivering onChange through the given handler.
 */
package com.bribevex.app.launcher.menu.switches;

import android.content.ContentResolver;
import android.database.ContentObserver;
import android.os.Handler;
import android.provider.Settings;

final class RotationObserver extends ContentObserver {
	ContentResolver resolver;

	final RotationSwitch		owner;

	public RotationObserver(RotationSwitch owner, Handler handler) {
		super(handler);
		this.owner = owner;
		resolver = owner.context.getContentResolver();
	}

	@Override
	public final void onChange(boolean selfChange) {
		super.onChange(selfChange);
		owner.refresh();
	}

	public final void register() {
		resolver.registerContentObserver(
				Settings.System.getUriFor("accelerometer_rotation"), false,
				this);
	}

	/**
	 * Removes this observer from the single URI that register added; RotationReceiver handles the
	 * broadcast side for the same tile.
	 */
	public final void unregister() {
		resolver.unregisterContentObserver(this);
	}
}
