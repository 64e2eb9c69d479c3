package com.bribevex.app.theme;

import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;

/**
 * Theme contract. BaseTheme's defaults return null from the bitmap getters and false from the
 * capability checks, and subclasses override what they support.
 */
public interface Theme {

	public abstract void setResource(ThemeResource resource);

	public abstract boolean prepare(Context context);

	public abstract boolean hasWallpaper();

	public abstract boolean hasLockScreen();

	public abstract Bitmap getDefaultBitmap();

	public abstract Bitmap getWallpaper();

	public abstract Bitmap getIconBackground();

	public abstract Bitmap loadBitmap(String filePath);

	public abstract Bitmap loadPreview(String filePath);

	public abstract Bitmap loadCachedBitmap(String key, String cacheDir);

	public abstract int getThemeId();

	public abstract boolean supportsIconPack();

	public abstract boolean isCustomizable();

	/**
	 * Loads the theme's content (unpacks it where needed); the result is stored as
	 * theme_theme_apply.
	 */
	public abstract boolean loadTheme(Application application);

	/** Same value as getThemeId(); -1 for the default theme. */
	public abstract int getId();

	/** The icon the clean-memory tile draws in its gauge below 80 percent. */
	public abstract Bitmap getIconBitmap();

	/** The icon the clean-memory tile draws in its gauge from 80 percent on. */
	public abstract Bitmap getMidIconBitmap();

	public abstract boolean isDarkTheme();

}
