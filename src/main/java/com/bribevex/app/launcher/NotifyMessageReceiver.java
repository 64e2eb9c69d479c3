package com.bribevex.app.launcher;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class NotifyMessageReceiver extends BroadcastReceiver {
    final Launcher launcher;

    private NotifyMessageReceiver(Launcher paramLauncher) {
        launcher = paramLauncher;
    }

    /**
     * The byte argument is ignored.
     */
    NotifyMessageReceiver(Launcher paramLauncher, byte paramByte) {
        this(paramLauncher);
    }

    public final void onReceive(Context paramContext, Intent paramIntent) {
        String str1 = paramIntent.getStringExtra("notify_msg_package_name");
        // -1 means the extra is missing, and such intents are dropped. The type travels as arg1,
        // the package as obj, under code 74020.
        int i = paramIntent.getIntExtra("notify_msg_type", -1);
        if (i != -1)
            launcher.mainHandler.obtainMessage(74020, i, 0, str1).sendToTarget();
    }
}
