/*
 * Runs on its own named thread to release one app widget's id from the launcher widget host,
 * taking the id from the widget info given when the thread was built.
 */
package com.bribevex.app.launcher;

final class AppWidgetDeleteThread extends Thread {

    final HomeShortcutDropTarget target;
    private final LauncherAppWidgetHost widgetHost;
    private final LauncherAppWidgetInfo widgetInfo;

    AppWidgetDeleteThread(HomeShortcutDropTarget dropTarget, String threadName, LauncherAppWidgetHost widgetHost, LauncherAppWidgetInfo widgetInfo) {
        super(threadName);
        this.target = dropTarget;
        this.widgetHost = widgetHost;
        this.widgetInfo = widgetInfo;
    }

    public final void run() {
        widgetHost.deleteAppWidgetId(widgetInfo.appWidgetId);
    }
}
