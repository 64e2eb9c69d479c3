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
		InputStream inputstream = null;
		Uri uri = Uri.parse("content://" + themePackage + "/theme_assets/" + themeName);
		ContentProviderClient client = context.getContentResolver().acquireContentProviderClient(uri);

		if (client != null) {
			try {
				inputstream = client.openAssetFile((uri), "r").createInputStream();
				if (inputstream != null)
					return inputstream;
			} catch (RemoteException remoteexception) {
				remoteexception.printStackTrace();
			} catch (FileNotFoundException filenotfoundexception) {
				filenotfoundexception.printStackTrace();
			} catch (Exception exception) {
				exception.printStackTrace();
			} finally {
				client.release();
			}
		}

		// fall back to the theme package's own assets
		try {
			// Flag 2 is Context.CONTEXT_IGNORE_SECURITY.
			Context apkContext = context.createPackageContext(themePackage, 2);
			// Only this fallback stream is stored in the inherited field. The provider stream is
			// returned without it.
			stream = apkContext.getAssets().open(themeName);
		} catch (IOException ioexception) {
			ioexception.printStackTrace();
			return null;
		} catch (PackageManager.NameNotFoundException namenotfoundexception) {
			namenotfoundexception.printStackTrace();
			return null;
		} catch (Exception exception1) {
			exception1.printStackTrace();
			return null;
		}
		inputstream = stream;
		return inputstream;
	}

	@Override
	public final void restore(SharedPreferences sharedpreferences) {
		// Reads back the package and asset name written by save; absent keys give null.
		themePackage = sharedpreferences.getString(pkgKey, null);
		themeName = sharedpreferences.getString(nameKey, null);
		themePath = sharedpreferences.getString("key_apk_theme_path", null);
	}

	@Override
	public final void save(SharedPreferences.Editor editor) {
		// ThemeManager matches this type name to recreate this class on the next load.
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
