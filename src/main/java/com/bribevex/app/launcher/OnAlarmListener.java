/*
 * A one-method callback; implementers put the work to run after the alarm's delay into onFinished.
 */
package com.bribevex.app.launcher;

/**
 * Called by an {@link Alarm} when its delay has passed. The same callback as ReadyListener, which
 * extends it, under the name the screen manager uses.
 */
public interface OnAlarmListener {
    void onFinished();
}
