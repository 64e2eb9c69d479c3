/*
 * Turns the raw binder from Android's bind callbacks into the AIDL interface, publishes it for
 * host managers on connect, and clears it on disconnect.
 */
package com.bribevex.app.sailwidget.manager;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.bribevex.app.sailwidget.service.ISailWidgetService;

/**
 * Hands the service binder to every SailWidgetHostManager through the shared static field.
 */
final class SailWidgetServiceConnection implements ServiceConnection {

    @Override
    public final void onServiceConnected(ComponentName className, IBinder service) {
        // asInterface returns a local object when the service shares this process, otherwise a
        // proxy.
        SailWidgetHostManager.sService = ISailWidgetService.Stub.asInterface(service);
        // Runs after the assignment, so anything notified reads the new service.
        SailWidgetHostManager.notifyServiceConnected();
    }

    @Override
    public final void onServiceDisconnected(ComponentName className) {
        // Readers of sService must expect null once the service disconnects.
        SailWidgetHostManager.sService = null;
    }
}
