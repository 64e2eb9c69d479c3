/*
 * Reads a theme from a file path. openStream opens that file, printing a trace and returning null
 * when it cannot be opened. save and restore keep the path under one preference key, and save also
 * writes the type tag ThemeManager matches.
 */
package com.bribevex.app.theme;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;

public class ExternalThemeResource extends BaseThemeResource {

	private final String pathKey = "key_external_theme_path";

	private String path;

	public ExternalThemeResource() {
		super();
	}

	public final void setPath(String filePath) {
		path = filePath;
	}

	public final InputStream openStream(Context context) {
		File themeFile = new File(path);
		try {
			stream = new FileInputStream(themeFile);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return null;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		return stream;
	}

	public final void restore(SharedPreferences sharedPreferences) {
		// Without a saved path this leaves path null, and openStream then fails when it builds the
		// File.
		path = sharedPreferences.getString(pathKey, null);
	}

	public final void save(SharedPreferences.Editor editor) {
		editor.putString("theme_resource_type_name", "ExternalActResource");
		editor.putString(pathKey, path);
		Log.i("app2", "saveToSharedPreferences ExternalActResource");
	}

}
