package com.bribevex.app.launcher;

/**
 * Queued once, on the first run, when all apps shows at least four pages (DeferredLoadRunnable).
 */
final class PageLoadTask extends BackgroundTask {
    final Launcher launcher;

    PageLoadTask(Launcher launcher) {
        this.launcher = launcher;
    }

    @Override
    public final void run() {
        throw new UnsupportedOperationException("not written yet");
    }
}
