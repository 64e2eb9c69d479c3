/*
 * Alarm listener extended with one method, onFinished, for completion.
 */
package com.bribevex.app.launcher;

public interface ReadyListener extends OnAlarmListener {
    public void onFinished();
}
