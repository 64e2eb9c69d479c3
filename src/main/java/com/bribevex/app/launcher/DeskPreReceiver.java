/*
 * An empty BroadcastReceiver: onReceive ignores its context and intent, so the class matters only
 * as a manifest component that can be enabled or disabled.
 */
package com.bribevex.app.launcher;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * A receiver with no intent filter. LauncherProvider uses its component enabled state as a
 * run-once flag and disables it after the first start, so it never receives anything.
 */
public final class DeskPreReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // No broadcast is addressed to it: only its enabled state is read.
    }
}
