/*
 * Binds an AppWidgetHost to the launcher activity under fixed host id 1024; widget ids allocated
 * under one host id belong to that host.
 */
package com.bribevex.app.launcher;

import android.appwidget.AppWidgetHost;

/**
 * Host of the system app widgets on the home screen. Host id 1024, the id the database helper
 * uses too.
 */
public final class LauncherAppWidgetHost extends AppWidgetHost {

    public LauncherAppWidgetHost(Launcher launcher) {
        super(launcher, 1024);
    }
}
