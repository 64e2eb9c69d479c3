/*
 * Carries a system widget's id and its bound view: the id is added to the base row columns, and
 * unbinding drops the view reference.
 */
package com.bribevex.app.launcher;

import android.appwidget.AppWidgetHostView;
import android.content.ContentValues;

/**
 * A system app widget on the home screen (item type 4).
 */
final class LauncherAppWidgetInfo extends WidgetItemInfo {

    int appWidgetId;
    AppWidgetHostView hostView;

    LauncherAppWidgetInfo(int appWidgetId) {
        this.itemType = 4;
        this.appWidgetId = appWidgetId;
    }

    @Override
    final void fillContentValues(ContentValues contentValues) {
        super.fillContentValues(contentValues);
        // Put after super, so appWidgetId joins the base columns already written.
        contentValues.put("appWidgetId", Integer.valueOf(this.appWidgetId));
    }

    @Override
    public final String toString() {
        return "AppWidget(id=" + Integer.toString(this.appWidgetId) + ")";
    }

    @Override
    final void clearHostView() {
        super.clearHostView();
        // Cleared so the item no longer holds the widget view after unbind.
        this.hostView = null;
    }
}
