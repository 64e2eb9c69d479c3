/*
 * Opens each app of a list in turn through the owner's host, looking up each app's view first and
 * logging the pair.
 */
package com.bribevex.app.launcher;

import android.util.Log;
import android.view.View;

import java.util.ArrayList;

final class OpenAppsRunnable implements Runnable {
	
	final AppsCustomizeOwner owner;
	
	private final ArrayList apps;

    OpenAppsRunnable(AppsCustomizeOwner owner, ArrayList apps) {
        super();
        this.owner = owner;
        this.apps = apps;
    }

    @Override
    public final void run() {
    	for(Object app : apps){
      	// Elements are cast to AppInfo, so a list holding anything else throws ClassCastException.
      	AppInfo info = (AppInfo) app;
    		View v = owner.host.getViewForApp(info);
    		Log.i("app2", "opendApp="+info.title+" v="+v);
    		owner.host.openApp(v, info);
    	}
    }
}
