package com.bribevex.app.launcher;

import android.database.ContentObserver;
import android.os.Handler;

final class SettingsObserver extends ContentObserver{
	final Launcher launcher;

	public SettingsObserver(Launcher paramLauncher){
		// Handler() binds to the constructing thread's looper, so onChange arrives on that thread.
		super(new Handler());
		launcher = paramLauncher;
	}

	public final void onChange(boolean paramBoolean){
		Launcher.restartAppWidgetListening(this.launcher);
	}
}
