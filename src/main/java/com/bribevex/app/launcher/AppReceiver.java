/*
 * Adds no behaviour; the constructor passes the application and the icon cache to LauncherModel.
 */
package com.bribevex.app.launcher;

/**
 * The launcher model as LauncherApplication creates and registers it; every member is
 * {@link LauncherModel}'s.
 */
public final class AppReceiver extends LauncherModel {

    AppReceiver(LauncherApplication app, IconCache iconCache) {
        super(app, iconCache);
    }
}
