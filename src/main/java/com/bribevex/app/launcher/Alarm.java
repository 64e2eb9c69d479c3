/*
 * A thin adapter in which each method forwards to one DelayTimer operation, so all timing and
 * cancelling behaviour is DelayTimer's.
 */
package com.bribevex.app.launcher;

/**
 * The {@link DelayTimer} under the names the screen manager uses.
 */
public class Alarm extends DelayTimer {

    public final void setOnAlarmListener(OnAlarmListener listener) {
        setListenerInternal(listener);
    }

    public final void setAlarm(long delay) {
        start(delay);
    }

    public final void cancelAlarm() {
        cancel();
    }

    public final boolean alarmPending() {
        return isPending();
    }
}
