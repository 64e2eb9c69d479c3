/*
 * Counterpart for the launcher's sailWidgetHost: run hands the stored widget id to
 * deleteSailWidgetId, which takes effect only once the thread is started, not when it is built.
 */
package com.bribevex.app.launcher;

final class DeleteSailWidgetThread extends Thread {
    final Launcher launcher;
    private final int widgetId;

    /**
     * The name is passed to Thread. Deletion runs off the caller's thread.
     */
    DeleteSailWidgetThread(Launcher launcher, String name, int widgetId) {
        super(name);
        this.launcher = launcher;
        this.widgetId = widgetId;
    }

    public final void run() {
        launcher.sailWidgetHost.deleteSailWidgetId(widgetId);
    }
}
