/*
 * Holds one listener and at most one pending run of itself on a main-looper Handler. start, cancel
 * and run keep dueTime in step, so isPending tells whether that run is still queued.
 */
package com.bribevex.app.launcher;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

/**
 * One-shot timer on the main thread: after the delay given to {@link #start(long)} it calls the
 * listener's onFinished() once. Starting again replaces the pending run.
 */
public class DelayTimer implements Runnable {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnAlarmListener listener;
    /** Uptime at which the listener is due; 0 while nothing is pending. */
    private long dueTime;

    public final void setListener(ReadyListener listener) {
        this.listener = listener;
    }

    /** Same as setListener: the listener is run by the next start(long). */
    public final void post(ReadyListener listener) {
        this.listener = listener;
    }

    final void setListenerInternal(OnAlarmListener listener) {
        this.listener = listener;
    }

    public final void start(long delay) {
        // Removing first keeps a single pending run: start(500) followed by start(100) fires once,
        // 100 ms after the second call.
        this.handler.removeCallbacks(this);
        this.dueTime = SystemClock.uptimeMillis() + delay;
        this.handler.postDelayed(this, delay);
    }

    public final void schedule(long delay) {
        start(delay);
    }

    public final void cancel() {
        this.handler.removeCallbacks(this);
        this.dueTime = 0;
    }

    public final boolean isPending() {
        return this.dueTime != 0;
    }

    @Override
    public final void run() {
        // Cleared before the listener runs, so a listener that calls start again leaves isPending
        // true.
        this.dueTime = 0;
        // With no listener set, the due time still clears and nothing else happens.
        if (this.listener != null) {
            this.listener.onFinished();
        }
    }
}
