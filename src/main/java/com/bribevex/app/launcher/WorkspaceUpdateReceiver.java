package com.bribevex.app.launcher;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class WorkspaceUpdateReceiver extends BroadcastReceiver {
    final Launcher launcher;

    private WorkspaceUpdateReceiver(Launcher paramLauncher) {
        launcher = paramLauncher;
    }

    /**
     * The byte argument is ignored.
     */
    WorkspaceUpdateReceiver(Launcher paramLauncher, byte paramByte) {
        this(paramLauncher);
    }

    /**
     * Every received intent closes the panels; its contents are not read.
     */
    public final void onReceive(Context paramContext, Intent paramIntent) {
        launcher.closeSystemDialogs();
    }
}
