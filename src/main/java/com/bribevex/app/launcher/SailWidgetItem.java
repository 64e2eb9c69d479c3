/*
 * Workspace item for one sail widget, stored with item type 7 together with its widget id and icon
 * package. It also holds the live host view, which clearHostView drops along with whatever the
 * base class clears.
 */
package com.bribevex.app.launcher;

import android.content.ComponentName;
import android.content.ContentValues;

import com.bribevex.app.sailwidget.SailWidgetHostView;

final class SailWidgetItem extends WidgetItemInfo {

	ComponentName provider;
	SailWidgetHostView hostView;
	int appWidgetId;
	int minSpanX;
	int minSpanY;
	String iconPackage;

	SailWidgetItem(int appWidgetId) {
		// The -1 values mark unset fields; appWidgetId is then overwritten by the argument at the
		// end.
		this.appWidgetId = -1;
		this.minSpanX = -1;
		this.minSpanY = -1;

		this.hostView = null;

		// Item type 7 is the value the loader's favorites query filters on.
		this.itemType = 7;
		this.appWidgetId = appWidgetId;
	}

	@Override
	final void fillContentValues(ContentValues contentValues) {
		super.fillContentValues(contentValues);
		// Adds the widget id and icon package to the columns the base class writes.
		contentValues.put("appWidgetId", Integer.valueOf(this.appWidgetId));
		contentValues.put("iconPackage", this.iconPackage);
	}

	@Override
	public final String toString() {
		return "SailWidget(id=" + Integer.toString(this.appWidgetId) + ")";
	}

	@Override
	final void clearHostView() {
		super.clearHostView();
		this.hostView = null;
	}
}
