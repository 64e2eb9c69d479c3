/*
 * Calls refresh on its BrightnessSwitch for the custom "com.android.change.bright" action. Unlike
 * the other switch receivers, it registers through the switch's own context field, which the
 * BrightnessSwitch constructor sets to the context it was given.
 */
package com.bribevex.app.launcher.menu.switches;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

final class BrightnessReceiver extends BroadcastReceiver {
    final BrightnessSwitch owner;
    private IntentFilter filter = new IntentFilter();

    public BrightnessReceiver(BrightnessSwitch owner) {
        this.owner = owner;
        filter.addAction("com.android.change.bright");
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        owner.refresh();
    }

    public final void register() {
        owner.context.registerReceiver(this, filter);
    }

    public final void unregister() {
        owner.context.unregisterReceiver(this);
    }

}
