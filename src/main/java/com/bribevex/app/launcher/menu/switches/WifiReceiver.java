/*
 * Refreshes its WifiSwitch on Wi-Fi state changes and on connectivity changes. This way the
 * network name shown by refresh also follows connecting and disconnecting, not only the radio
 * turning on or off. It registers through the switch's itemContext.
 */
package com.bribevex.app.launcher.menu.switches;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;

/**
 * WIFI广播接收
 */
final class WifiReceiver extends BroadcastReceiver {

    final WifiSwitch    owner;
    private IntentFilter filter = new IntentFilter();

    public WifiReceiver(WifiSwitch owner) {
        this.owner = owner;
        filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        owner.refresh();
    }

    public final void register() {
        owner.itemContext.registerReceiver(this, filter);
    }

    public final void unregister() {
        owner.itemContext.unregisterReceiver(this);
    }
}
