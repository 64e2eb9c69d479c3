/*
 * Widget host for the launcher built on SailWidgetHost; it creates a LauncherWidgetHostView for
 * every widget, whatever the id or provider info, and clears its views once it stops listening.
 */
package com.bribevex.app.launcher;

import android.annotation.TargetApi;
import android.content.Context;

import com.bribevex.app.sailwidget.SailWidgetHost;
import com.bribevex.app.sailwidget.SailWidgetHostView;
import com.bribevex.app.sailwidget.SailWidgetProviderInfo;

public final class LauncherWidgetHost extends SailWidgetHost {
	public LauncherWidgetHost(Context context) {
		super(context, 1024);
	}

	@Override
	protected final SailWidgetHostView onCreateView(Context context, int sailWidgetId,
			SailWidgetProviderInfo info) {
		return new LauncherWidgetHostView(context);
	}

	@Override
	@TargetApi(11)
	public final void stopListening() {
		super.stopListening();
		// Runs after the base class has stopped listening.
		clearViews();
	}
}
