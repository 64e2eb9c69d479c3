package com.bribevex.app.launcher.unread;

import com.bribevex.app.launcher.Launcher;

/**
 * Watches unread SMS/MMS and missed calls and reports their counts to the callbacks. Built as a
 * field of Launcher, so it touches the launcher's context only from register on.
 */
public class UnreadObserver {

    private final Launcher launcher;
    private final UnreadCallbacks callbacks;

    public UnreadObserver(Launcher launcher, UnreadCallbacks callbacks) {
        this.launcher = launcher;
        this.callbacks = callbacks;
    }

    /** Starts watching and reports the current counts. */
    public void register() {
        throw new UnsupportedOperationException("not written yet");
    }

    public void unregister() {
        throw new UnsupportedOperationException("not written yet");
    }
}
