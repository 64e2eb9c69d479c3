package com.bribevex.app.theme;

import android.app.Application;

import com.bribevex.app.launcher.LauncherApplication;

/**
 * A theme read from a ThemeResource (asset, file or installed package). loadTheme unpacks the
 * resource's ZIP into the theme directory (ThemeUnpacker.getThemeDir), and the bitmaps are read
 * from there.
 */
public class ConfigurableTheme extends BaseTheme {

	private ThemeResource resource;

	public ConfigurableTheme(LauncherApplication app, int themeId) {
		super(app, themeId);
	}

	@Override
	public void setResource(ThemeResource themeResource) {
		resource = themeResource;
	}

	public ThemeResource getResource() {
		return resource;
	}

	@Override
	public int getThemeId() {
		return id;
	}

	@Override
	public boolean isCustomizable() {
		return true;
	}

	@Override
	public boolean supportsIconPack() {
		return true;
	}

	/**
	 * Empties the theme directory and unpacks the resource's stream into it.
	 */
	@Override
	public boolean loadTheme(Application application) {
		throw new UnsupportedOperationException("not written yet");
	}

}
