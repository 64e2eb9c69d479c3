/*
 * Turns a notification broadcast into handler message 74020, carrying the package name as obj and
 * the type as arg1.
 */
package com.bribevex.app.launcher;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class NotifyMessageReceiver extends BroadcastReceiver {
    final Launcher launcher;

    NotifyMessageReceiver(Launcher launcher) {
        this.launcher = launcher;
    }

    public final void onReceive(Context context, Intent intent) {
        String packageName = intent.getStringExtra("notify_msg_package_name");
        int type = intent.getIntExtra("notify_msg_type", -1);
        // A broadcast without a type extra gets the default -1 and is dropped. The package name
        // may still be null when a type is present.
        if (type != -1)
            launcher.mainHandler.obtainMessage(74020, type, 0, packageName).sendToTarget();
    }
}
