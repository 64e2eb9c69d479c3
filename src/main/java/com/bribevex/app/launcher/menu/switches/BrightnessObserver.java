/*
 * Watches the system screen brightness and brightness mode settings and calls refresh on its
 * BrightnessLevelSwitch owner when either one changes.
 */
package com.bribevex.app.launcher.menu.switches;

import android.content.ContentResolver;
import android.database.ContentObserver;
import android.os.Handler;
import android.provider.Settings;

final class BrightnessObserver extends ContentObserver {
	ContentResolver resolver;

	final BrightnessLevelSwitch owner;

	/**
	 * onChange is delivered through the given handler, so refresh runs on that handler's thread.
	 */
	public BrightnessObserver(BrightnessLevelSwitch owner, Handler handler) {
		super(handler);
		this.owner = owner;
		this.resolver = owner.context.getContentResolver();
	}

	@Override
	public final void onChange(boolean selfChange) {
		super.onChange(selfChange);
		this.owner.refresh();
	}

	public final void register() {
		this.resolver
				.registerContentObserver(
						Settings.System.getUriFor("screen_brightness"), false,
						this);
		this.resolver
				.registerContentObserver(
						Settings.System.getUriFor("screen_brightness_mode"),
						false, this);
	}

	/**
	 * One call removes this observer from both URIs that register added.
	 */
	public final void unregister() {
		this.resolver.unregisterContentObserver(this);
	}
}
