/*
 * Holds no state and cannot be instantiated; prepare passes the launcher to the current
 * ThemeManager's prepare step.
 */
package com.bribevex.app.launcher;

import com.bribevex.app.theme.ThemeManager;

/**
 * Theme preparation run off the main thread before the wallpaper view loads (ApplyThemeRunnable).
 */
final class LauncherStartupHelper {

	private LauncherStartupHelper() {
	}

	static void prepare(Launcher launcher) {
		ThemeManager.getCurrent().prepare(launcher);
	}
}
