package com.bribevex.app.theme;

import android.app.Application;

import com.bribevex.app.launcher.LauncherApplication;

/**
 * Used when no theme is stored. It ignores any resource and reports theme id -1.
 */
public final class DefaultTheme extends BaseTheme {
	
	public DefaultTheme(LauncherApplication application, int themeId) {
		super(application, themeId);
	}
	
	public boolean isCustomizable() {
		return false;
	}
	
	public boolean supportsIconPack() {
		return false;
	}
	
	public void setResource(ThemeResource resource) {
		
	}
	
	public int getThemeId() {
		return -1;
	}

	/**
	 * Nothing to unpack, so loading always succeeds.
	 */
	public boolean loadTheme(Application application) {
		return true;
	}

	/**
	 * The clean-memory tile draws its built-in images for a dark theme, and this theme has no
	 * images of its own.
	 */
	public boolean isDarkTheme() {
		return true;
	}
	
}
