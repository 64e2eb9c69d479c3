/*
 * Loading wipes the theme directory and unpacks into it; every image lookup then goes by file name
 * within that directory. The five fixed images are decoded lazily into a small cache indexed by
 * getBitmap's index plus 4. Loading the theme or a new icon mat clears that cache, so it never
 * shows images from earlier files. hasWallpaper, hasLockScreen and isDarkTheme only check whether
 * files exist, and loadPreview reads directly from an archive.
 */
package com.bribevex.app.theme;

import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.bribevex.app.FileUtils;
import com.bribevex.app.cache.BitmapCache;
import com.bribevex.app.launcher.LauncherApplication;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;

/**
 * A theme read from a ThemeResource (asset, file or installed package). loadTheme unpacks the
 * resource's ZIP into the theme directory (ThemeUnpacker.getThemeDir), and the bitmaps are read
 * from there, so a theme unpacked by an earlier process shows without loading again. The
 * directory may hold: wallpaper.jpg, icon_bg.png (the icon mat), icon_default.png, clean_min.png
 * and clean_mid.png (the clean-memory gauge), lockscreen.jpg, preview.png, icons/&lt;name&gt;.png
 * (replacement icons) and drawable/&lt;entry&gt;.png (replacement drawables).
 */
public class ConfigurableTheme extends BaseTheme {

	private static final String TAG = "ConfigurableTheme";
	static final String WALLPAPER = "wallpaper.jpg";
	static final String ICON_MAT = "icon_bg.png";
	static final String DEFAULT_ICON = "icon_default.png";
	static final String CLEAN_MIN = "clean_min.png";
	static final String CLEAN_MID = "clean_mid.png";
	static final String LOCK_SCREEN = "lockscreen.jpg";
	static final String PREVIEW = "preview.png";

	private ThemeResource resource;
	/** Bitmaps by getBitmap index, decoded once; emptied when the theme is loaded again. */
	private final Bitmap[] bitmaps = new Bitmap[5];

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
	 * Empties the theme directory and unpacks the resource's stream into it. A resource that
	 * cannot be opened leaves the directory as it is.
	 */
	@Override
	public boolean loadTheme(Application application) {
		// A missing or unopenable resource fails before anything on disk is touched.
		InputStream stream = resource == null ? null : resource.openStream(application);
		if (stream == null) {
			Log.w(TAG, "theme resource cannot be opened");
			return false;
		}
		File dir = new File(ThemeUnpacker.getThemeDir(application));
		dir.mkdirs();
		// The old theme's files go first so none outlive it; if unpacking then fails, the previous
		// theme is already gone.
		FileUtils.deleteFiles(dir, false);
		synchronized (bitmaps) {
			// Cleared under the same lock getBitmap uses, so cached images from the previous theme
			// are dropped.
			for (int i = 0; i < bitmaps.length; i++) {
				bitmaps[i] = null;
			}
		}
		boolean success = ThemeUnpacker.unzip(stream, dir.getAbsolutePath());
		closeStream(stream);
		return success;
	}

	/**
	 * Takes only the icon mat from the resource's archive into the theme directory; the rest of
	 * the theme stays.
	 */
	public boolean loadIconMat(Context context, ThemeResource matResource) {
		InputStream stream = matResource.openStream(context);
		if (stream == null) {
			return false;
		}
		boolean success = false;
		ZipInputStream zip = new ZipInputStream(stream);
		try {
			ZipEntry entry;
			while ((entry = zip.getNextEntry()) != null) {
				// Only the last path part is compared, so icon_bg.png is found at the archive root
				// or inside any folder; the first match wins.
				if (ICON_MAT.equals(new File(entry.getName()).getName())) {
					File dir = new File(ThemeUnpacker.getThemeDir(context));
					dir.mkdirs();
					FileOutputStream out = new FileOutputStream(new File(dir, ICON_MAT));
					try {
						byte[] buffer = new byte[1024];
						int n;
						// ZipInputStream reads only the current entry's data, returning -1 at its
						// end.
						while ((n = zip.read(buffer)) != -1) {
							out.write(buffer, 0, n);
						}
					} finally {
						out.close();
					}
					synchronized (bitmaps) {
						// Slot 3 belongs to the icon mat, since getBitmap(-1) uses -1 + 4, so the
						// next call decodes the new file.
						bitmaps[-1 + 4] = null;
					}
					success = true;
					break;
				}
			}
		} catch (IOException e) {
			Log.w(TAG, "icon mat cannot be read", e);
		}
		// Closing the ZipInputStream also closes the resource's stream.
		closeStream(zip);
		return success;
	}

	private static void closeStream(InputStream stream) {
		try {
			stream.close();
		} catch (IOException e) {
			Log.w(TAG, "close", e);
		}
	}

	/**
	 * Decodes the wallpaper and the icon mat ahead of their first use; true when the theme brings
	 * either.
	 */
	@Override
	public boolean prepare(Context context) {
		// Both go through getBitmap, so they are decoded and cached now; the result is true when
		// either file exists and decodes.
		Bitmap wallpaper = getBitmap(-2);
		Bitmap iconMat = getBitmap(-1);
		return wallpaper != null || iconMat != null;
	}

	@Override
	public boolean hasWallpaper() {
		return themeFile(WALLPAPER).exists();
	}

	@Override
	public boolean hasLockScreen() {
		return themeFile(LOCK_SCREEN).exists();
	}

	@Override
	public Bitmap getDefaultBitmap() {
		return getBitmap(0);
	}

	/**
	 * -2 the wallpaper, -1 the icon mat, 0 the default icon, -3 and -4 the clean-memory gauge
	 * icons (min and mid).
	 */
	@Override
	public Bitmap getBitmap(int index) {
		String name;
		switch (index) {
			case -4 :
				name = CLEAN_MID;
				break;
			case -3 :
				name = CLEAN_MIN;
				break;
			case -2 :
				name = WALLPAPER;
				break;
			case -1 :
				name = ICON_MAT;
				break;
			case 0 :
				name = DEFAULT_ICON;
				break;
			default :
				return null;
		}
		synchronized (bitmaps) {
			// Index plus 4 maps -4..0 onto slots 0..4; for example, the wallpaper at -2 is slot 2.
			// A missing or undecodable file leaves null, so it is tried again on every call.
			if (bitmaps[index + 4] == null) {
				bitmaps[index + 4] = loadBitmap(name);
			}
			return bitmaps[index + 4];
		}
	}

	/**
	 * The theme has its own gauge icons only when it brings both; otherwise the clean-memory tile
	 * keeps the built-in images (the dark form).
	 */
	@Override
	public boolean isDarkTheme() {
		// True when either file is missing; for example, a theme with only clean_min.png still
		// counts as dark.
		return !(themeFile(CLEAN_MIN).exists() && themeFile(CLEAN_MID).exists());
	}

	/**
	 * A file of the unpacked theme by its path inside the theme, or null when the theme has none.
	 */
	@Override
	public Bitmap loadBitmap(String filePath) {
		File file = themeFile(filePath);
		if (!file.exists()) {
			return null;
		}
		try {
			InputStream stream = new FileInputStream(file);
			try {
				// decodeStream gives null for data it cannot decode, and the stream is closed
				// either way.
				return BitmapFactory.decodeStream(stream);
			} finally {
				stream.close();
			}
		} catch (IOException e) {
			Log.w(TAG, "cannot read " + file, e);
			return null;
		}
	}

	/**
	 * The preview image of the theme archive at filePath, read without unpacking it.
	 */
	@Override
	public Bitmap loadPreview(String filePath) {
		try {
			ZipFile zip = new ZipFile(filePath);
			try {
				// Only an entry named preview.png at the archive root is found, and it is decoded
				// before the finally closes the archive.
				ZipEntry entry = zip.getEntry(PREVIEW);
				return entry == null ? null : BitmapFactory.decodeStream(zip.getInputStream(entry));
			} finally {
				zip.close();
			}
		} catch (IOException e) {
			Log.w(TAG, "no preview in " + filePath, e);
			return null;
		}
	}

	@Override
	public Bitmap loadCachedBitmap(String key, String cacheDir) {
		return BitmapCache.loadCachedBitmap(key, cacheDir);
	}

	private File themeFile(String path) {
		// Resolved against the theme directory on every call, never cached.
		return new File(ThemeUnpacker.getThemeDir(application), path);
	}

}
