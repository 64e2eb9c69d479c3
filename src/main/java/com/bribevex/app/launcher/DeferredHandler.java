/*
 * Wraps one Handler bound to the main looper when the object is built, so post may be called from
 * any thread while the runnables still run on the main thread.
 */
package com.bribevex.app.launcher;

import android.os.Handler;
import android.os.Looper;

/**
 * The model's queue of work for the UI thread: runnables posted from the loader run on the main
 * looper, one at a time, in the order they were posted.
 */
public class DeferredHandler {

    private final Handler handler = new Handler(Looper.getMainLooper());

    /** Queues the runnable; it runs after every runnable queued before it. */
    public void post(Runnable runnable) {
        handler.post(runnable);
    }
}
