/*
 * Broadcast receiver that asks its menu to resync the volume bar on every broadcast it gets,
 * whatever the action; which actions reach it is decided where it is registered.
 */
package com.bribevex.app.launcher.menu;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Brings the quick-settings panel's volume bar up to date on a battery-mode or volume change.
 */
final class VolumeChangeReceiver extends BroadcastReceiver {

    final SettingsShortcutMenu menu;

    VolumeChangeReceiver(SettingsShortcutMenu menu) {
        this.menu = menu;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        menu.syncVolumeProgress();
    }
}
