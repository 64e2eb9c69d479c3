/*
 * Keeps the search menu's app lists in step with two custom broadcasts, one for a package added
 * and one for a package removed. The constructor casts its context to SearchMenu, so it must be
 * given one, and register and unregister use that same context. Each broadcast empties and reloads
 * the menu's local apps. For an added package, SettingsLabelHelper.removeApkFilesFor is called,
 * and any web result with a matching appId has its apkUrl passed to DownLoadNotify.onInstalled.
 * For a removed package, the current query is run again.
 */
package com.bribevex.app.launcher.menu.searchmenu;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.util.Log;

import com.bribevex.app.download.core.DownLoadNotify;
import com.bribevex.app.launcher.menu.SettingsLabelHelper;

public final class PackageChangeReceiver extends BroadcastReceiver {
	private SearchCallback listener;

	private Context context;
	private SearchMenu menu;
	private IntentFilter filter;

	public PackageChangeReceiver(Context context) {
		this.context = context;

		menu = (SearchMenu) context;
		filter = new IntentFilter();
		filter.addAction("com.bribevex.app.searchmenu.package.added");
		filter.addAction("com.bribevex.app.searchmenu.package.removed");
	}

	@Override
	public final void onReceive(Context context, Intent intent) {

		String packageName = intent.getStringExtra("key_package_name");

		menu.getLocalApps().clear();
		menu.loadLocalApps();

		Log.d("pkgwatch", "onReceive - packageName:" + packageName);
		if (intent.getAction().equals("com.bribevex.app.searchmenu.package.added")) {
			SettingsLabelHelper.removeApkFilesFor(context, packageName);

			SearchResult result = findApp(packageName);
			if (result != null) {
				DownLoadNotify.onInstalled(result.apkUrl);
			}
			if (listener != null) {
			}

		} else if (intent.getAction()
				.equals("com.bribevex.app.searchmenu.package.removed") && menu.getQuery() != null) {
			menu.updateResults(menu.getQuery());
		}
	}

	public final void register() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			// RECEIVER_NOT_EXPORTED exists from API 33 and keeps broadcasts from other apps away
			// from the two custom actions. Earlier releases use the two-argument overload.
			context.registerReceiver(this, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			context.registerReceiver(this, filter);
		}
	}

	public final void unregister() {
		context.unregisterReceiver(this);
	}

	/**
	 * Every web result is scanned without stopping, so if several have a matching appId the last
	 * one is returned. If none match, null is returned.
	 */
	private SearchResult findApp(String packageName) {
		SearchResult result = null;
		for (SearchResult item : menu.getWebResults()) {
			if (item.appId.equals(packageName)) {
				result = item;
			}
		}
		return result;
	}

}
