package com.bribevex.app.launcher;

final class DeleteSailWidgetThread extends Thread {
    final Launcher launcher;
    private final int widgetId;

    /**
     * The name is passed to Thread. Deletion runs off the caller's thread.
     */
    DeleteSailWidgetThread(Launcher paramLauncher, String paramString, int paramInt) {
        super(paramString);
        launcher = paramLauncher;
        widgetId = paramInt;
    }

    public final void run() {
        launcher.sailWidgetHost.deleteSailWidgetId(widgetId);
    }
}
