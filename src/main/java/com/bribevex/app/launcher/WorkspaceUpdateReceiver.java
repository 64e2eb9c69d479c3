/*
 * Closes the launcher's system dialogs on every broadcast it receives. The intent's action and
 * extras are never read.
 */
package com.bribevex.app.launcher;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class WorkspaceUpdateReceiver extends BroadcastReceiver {
    final Launcher launcher;

    WorkspaceUpdateReceiver(Launcher launcher) {
        this.launcher = launcher;
    }

    public final void onReceive(Context context, Intent intent) {
        launcher.closeSystemDialogs();
    }
}
