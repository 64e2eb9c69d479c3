/*
 * Background service that holds a run-time SCREEN_OFF receiver for as long as it lives; each
 * screen-off starts LockScreenActivity as a new task.
 */
package com.bribevex.app.keyguard;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

import com.bribevex.app.keyguard.activity.LockScreenActivity;

/**
 * Runs while the lock is on. SCREEN_OFF can only be received by a receiver registered at run
 * time, so this service holds one and shows the lock screen each time the screen goes off.
 */
public class KeyguardService extends Service {

    private final BroadcastReceiver screenOffReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Intent lock = new Intent(context, LockScreenActivity.class);
            // NEW_TASK is needed to start an activity from a receiver's context. NO_ANIMATION
            // shows the lock without a transition.
            lock.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_NO_ANIMATION);
            context.startActivity(lock);
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        // Registered once per service instance and removed in onDestroy, so repeated startService
        // calls never add a second receiver.
        registerReceiver(screenOffReceiver, new IntentFilter(Intent.ACTION_SCREEN_OFF));
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Sticky: if the process is killed, the system recreates the service with a null intent,
        // which this method ignores.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        unregisterReceiver(screenOffReceiver);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Started, never bound.
        return null;
    }
}
