/*
 * Supplies default answers for Theme: no wallpaper or lock screen, a light theme, and null from
 * every bitmap loader. All four image getters route through getBitmap with fixed negative indices,
 * so a subclass overrides getBitmap alone to supply them. getId forwards to getThemeId, which
 * subclasses provide.
 */
package com.bribevex.app.theme;

import android.content.Context;
import android.graphics.Bitmap;

import com.bribevex.app.launcher.LauncherApplication;

public abstract  class BaseTheme implements Theme {

	LauncherApplication application;
	int id;

	public BaseTheme(LauncherApplication app, int themeId) {
		application = app;
		id = themeId;
	}

	@Override
	public boolean prepare(Context context) {
		return false;
	}

	@Override
	public boolean hasWallpaper() {
		return false;
	}

	@Override
	public boolean hasLockScreen() {
		return false;
	}

	@Override
	public Bitmap getDefaultBitmap() {
		return null;
	}

	/**
	 * Returns null for every index here; overriding it fills the wallpaper, icon background and
	 * both gauge icons at once.
	 */
	public Bitmap getBitmap(int index) {
		return null;
	}

	@Override
	public final Bitmap getWallpaper() {
		return getBitmap(-2);
	}

	@Override
	public final Bitmap getIconBackground() {
		return getBitmap(-1);
	}

	/**
	 * The clean-memory gauge icons are bitmap indices -3 (min) and -4 (mid), next to the
	 * wallpaper (-2) and the icon background (-1).
	 */
	@Override
	public final Bitmap getIconBitmap() {
		return getBitmap(-3);
	}

	@Override
	public final Bitmap getMidIconBitmap() {
		return getBitmap(-4);
	}

	@Override
	public final int getId() {
		return getThemeId();
	}

	@Override
	public boolean isDarkTheme() {
		return false;
	}

	@Override
	public Bitmap loadBitmap(String filePath) {
		return null;
	}

	@Override
	public Bitmap loadPreview(String filePath) {
		return null;
	}

	@Override
	public Bitmap loadCachedBitmap(String key, String cacheDir) {
		return null;
	}
	
}
