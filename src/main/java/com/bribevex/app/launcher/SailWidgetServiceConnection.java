/*
 * Keeps the static Launcher.sailWidgetService in step with the bound service. On connect it is set
 * from the binder, then the privacy view is hidden if shown and the widget host set up if needed.
 * On disconnect it is cleared to null.
 */
package com.bribevex.app.launcher;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.bribevex.app.sailwidget.service.ISailWidgetService;

final class SailWidgetServiceConnection implements ServiceConnection{
	final Launcher launcher;

	SailWidgetServiceConnection(Launcher launcher){
		this.launcher = launcher;
	}

	public final void onServiceDisconnected(ComponentName name){
		Launcher.sailWidgetService = null;
	}

	public final void onServiceConnected(ComponentName name, IBinder binder){
		Launcher.sailWidgetService = ISailWidgetService.Stub.asInterface(binder);
		launcher.hidePrivacyViewIfShown();
		launcher.initSailWidgetHostIfNeeded();
	}
}
