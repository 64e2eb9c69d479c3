/*
 * Holds one shared pool of two threads that background icon work is queued on; init must run
 * before any submit, since submit uses the pool without checking it.
 */
package com.bribevex.app.launcher.loader;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs icon downloads of recommended apps on a small pool of background threads.
 */
public final class ImageLoader {

    private static ExecutorService executor;

    private ImageLoader() {
    }

    /** Creates the pool on the first call. */
    public static synchronized void init() {
        if (executor == null) {
            // A fixed pool keeps two threads, and further tasks wait in its queue.
            executor = Executors.newFixedThreadPool(2);
        }
    }

    /** Queues the task; {@link #init()} must have run. */
    public static synchronized void submit(Runnable task) {
        executor.submit(task);
    }
}
