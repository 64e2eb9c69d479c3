package com.bribevex.app.launcher;

/**
 * Releases an app widget id on its own named thread instead of the caller's thread.
 */
final class AppWidgetDeleteThread extends Thread {

    final HomeShortcutDropTarget target;
    private final AppWidgetHost2 widgetHost;
    private final AppWidgetInfo widgetInfo;

    AppWidgetDeleteThread(HomeShortcutDropTarget dropTarget, String threadName, AppWidgetHost2 widgetHost, AppWidgetInfo widgetInfo) {
        super(threadName);
        this.target = dropTarget;
        this.widgetHost = widgetHost;
        this.widgetInfo = widgetInfo;
    }

    public final void run() {
        widgetHost.deleteAppWidgetId(widgetInfo.appWidgetId);
    }
}
