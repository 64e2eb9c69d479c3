/*
 * Runs on its own named thread to release one sail widget's id from the launcher widget host,
 * taking the id from the SailWidgetItem given at construction.
 */
package com.bribevex.app.launcher;

final class SailWidgetDeleteThread extends Thread {

    final HomeShortcutDropTarget target;
    private final LauncherWidgetHost widgetHost;
    private final SailWidgetItem widgetInfo;

    SailWidgetDeleteThread(HomeShortcutDropTarget dropTarget, String threadName, LauncherWidgetHost widgetHost, SailWidgetItem widgetInfo) {
        super(threadName);
        this.target = dropTarget;
        this.widgetHost = widgetHost;
        this.widgetInfo = widgetInfo;
    }

    /**
     * Does only the host-side deletion of appWidgetId.
     */
    public final void run() {
        widgetHost.deleteSailWidgetId(widgetInfo.appWidgetId);
    }
}
