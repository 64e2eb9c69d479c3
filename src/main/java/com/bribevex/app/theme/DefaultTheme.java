package com.bribevex.app.theme;

import com.bribevex.app.launcher.LauncherApplication;

/**
 * Used when no theme is stored. It ignores any resource and reports theme id -1.
 */
public final class DefaultTheme extends BaseTheme {
	
	public DefaultTheme(LauncherApplication launcher, int i) {
		super(launcher, i);
	}
	
	public boolean isCustomizable() {
		return false;
	}
	
	public boolean supportsIconPack() {
		return false;
	}
	
	public void setResource(ThemeResource themeresource) {
		
	}
	
	public int getThemeId() {
		return -1;
	}
	
}
