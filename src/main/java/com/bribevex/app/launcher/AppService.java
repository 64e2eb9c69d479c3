/*
 * A service that puts itself in the foreground with an empty Notification, only below API 18, and
 * returns null from onBind.
 */
package com.bribevex.app.launcher;

import android.app.Notification;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

public class AppService extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		if (Build.VERSION.SDK_INT < 18) {
			startForeground(15265,
					new Notification());
		}
	}
}
