/*
 * Calls refresh on its SyncSwitch for each "com.android.sync.SYNC_CONN_STATUS_CHANGED" broadcast,
 * and registers and unregisters through the switch's itemContext. unregister needs an earlier
 * register, since the platform throws otherwise.
 */
package com.bribevex.app.launcher.menu.switches;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

final class SyncReceiver extends BroadcastReceiver {

    final SyncSwitch    owner;
    private IntentFilter filter = new IntentFilter();

    public SyncReceiver(SyncSwitch owner) {
        this.owner = owner;
        filter.addAction("com.android.sync.SYNC_CONN_STATUS_CHANGED");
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
