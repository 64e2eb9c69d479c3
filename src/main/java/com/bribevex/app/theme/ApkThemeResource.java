/*
 * Serves a theme stored inside another installed app. openStream first asks that package's content
 * provider for the named asset; failing that, it opens the same name from the package's own assets
 * through a package context. The package and theme name come from the setters or from restore, and
 * save writes them back with the type tag ThemeManager matches to rebuild this class.
 */
package com.bribevex.app.theme;

import android.content.ContentProviderClient;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.RemoteException;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

public class ApkThemeResource extends BaseThemeResource {

	private final String pkgKey = "key_apk_theme_pkg";
	private final String nameKey = "key_apk_theme_name";

	private String themePath;

	private String themePackage = null;
	private String themeName = null;

	@Override
	public final InputStream openStream(Context context) {
		InputStream in = null;
		Uri uri = Uri.parse("content://" + themePackage + "/theme_assets/" + themeName);
		ContentProviderClient client = context.getContentResolver().acquireContentProviderClient(uri);

		if (client != null) {
			try {
				in = client.openAssetFile(uri, "r").createInputStream();
				if (in != null)
					return in;
			} catch (RemoteException e) {
				e.printStackTrace();
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				client.release();
			}
		}

		// fall back to the theme package's own assets
		try {
			// Reached when no provider client was found, when the provider call threw, or when it
			// gave no stream.
			Context apkContext = context.createPackageContext(themePackage, Context.CONTEXT_IGNORE_SECURITY);
			stream = apkContext.getAssets().open(themeName);
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			return null;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		return stream;
	}

	@Override
	public final void restore(SharedPreferences sharedPreferences) {
		themePackage = sharedPreferences.getString(pkgKey, null);
		themeName = sharedPreferences.getString(nameKey, null);
		themePath = sharedPreferences.getString("key_apk_theme_path", null);
	}

	@Override
	public final void save(SharedPreferences.Editor editor) {
		// ThemeManager maps this short type name back to ApkThemeResource when it rebuilds the
		// theme.
		editor.putString("theme_resource_type_name", "ApkActResource");
		editor.putString(pkgKey, themePackage);
		editor.putString(nameKey, themeName);
	}

	public ApkThemeResource() {

	}

	/** The installed package whose provider or assets serve the theme. */
	public final void setPackage(String packageName) {
		themePackage = packageName;
	}

	/** The theme's name in that package's theme_assets or assets. */
	public final void setThemeName(String name) {
		themeName = name;
	}

}
