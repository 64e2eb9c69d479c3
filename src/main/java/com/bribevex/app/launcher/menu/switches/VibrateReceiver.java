/*
 * Watches the ringer mode and a custom vibrate-off action for a VibrateSwitch, and registers
 * through the switch's itemContext.
 */
package com.bribevex.app.launcher.menu.switches;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.widget.ImageView;

import com.bribevex.app.launcher.R;

final class VibrateReceiver extends BroadcastReceiver {
    final VibrateSwitch owner;
    private IntentFilter filter = new IntentFilter();

    public VibrateReceiver(VibrateSwitch owner) {
        this.owner = owner;
        filter.addAction("android.media.RINGER_MODE_CHANGED");
        filter.addAction("com.android.vibrate.off");
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        // A ringer mode change redraws icon and colour through refresh. The custom action only
        // sets the vibrate-off icon on the ImageView kept in the item's tag and leaves the text
        // colour as it was.
        if ("android.media.RINGER_MODE_CHANGED".equals(intent.getAction())) {
            owner.refresh();
        } else if ("com.android.vibrate.off".equals(intent.getAction())) {
            ((ImageView) owner.itemView.getTag()).setImageResource(R.drawable.ic_settings_vibrate_off);
        }
    }

    public final void register() {
        owner.itemContext.registerReceiver(this, filter);
    }

    public final void unregister() {
        owner.itemContext.unregisterReceiver(this);
    }
}
