/*
 * Restarts the launcher's app widget listening on every change of the observed content. Callbacks
 * arrive through a Handler on the thread that constructed this observer.
 */
package com.bribevex.app.launcher;

import android.database.ContentObserver;
import android.os.Handler;

final class SettingsObserver extends ContentObserver{
	final Launcher launcher;

	public SettingsObserver(Launcher launcher){
		super(new Handler());
		this.launcher = launcher;
	}

	public final void onChange(boolean selfChange){
		Launcher.restartAppWidgetListening(this.launcher);
	}
}
