package com.bribevex.app.launcher;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.bribevex.app.sailwidget.service.ISailWidgetService;

final class SailWidgetServiceConnection implements ServiceConnection{
	final Launcher launcher;

	SailWidgetServiceConnection(Launcher paramLauncher){
		launcher = paramLauncher;
	}

	public final void onServiceDisconnected(ComponentName paramComponentName){
		Launcher.sailWidgetService = null;
	}

	/**
	 * The static service is set first because both calls below rely on it. Disconnect sets it back
	 * to null.
	 */
	public final void onServiceConnected(ComponentName paramComponentName, IBinder binder){
		ISailWidgetService iService = ISailWidgetService.Stub.asInterface(binder);
		Launcher.sailWidgetService = iService;
		launcher.checkAndSaveSailWidgetIdIfPrivacyOpen();
		launcher.preloadOtherAppWidgets();
	}
}
