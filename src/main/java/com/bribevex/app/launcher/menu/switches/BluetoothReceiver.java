/*
 * Redraws its BluetoothSwitch whenever the adapter state changes, and registers and unregisters
 * through the switch's itemContext. BluetoothSwitch creates one on activation and registers it.
 * unregister must follow a register, since the platform throws for a receiver that is not
 * registered.
 */
package com.bribevex.app.launcher.menu.switches;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

final class BluetoothReceiver extends BroadcastReceiver {
    final BluetoothSwitch owner;
    private IntentFilter filter = new IntentFilter();

    public BluetoothReceiver(BluetoothSwitch owner) {
        this.owner = owner;
        filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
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
