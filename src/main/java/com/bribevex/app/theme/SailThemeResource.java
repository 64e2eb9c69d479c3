/*
 * Reads a theme bundled in this app's own assets as the file <name>.act. After a restore with no
 * saved name, that is theme_default.act. save and restore keep the name under one key, and save
 * also writes the type tag ThemeManager matches.
 */
package com.bribevex.app.theme;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.IOException;
import java.io.InputStream;

public class SailThemeResource extends BaseThemeResource {
	
	private final String defaultName = "theme_default";
	private final String nameKey = "key_sail_theme_name";
	
	String themeName;
	
	public final void setThemeName(String name) {
		themeName = name;
	}
	
	public SailThemeResource() {
		super();
	}
	
	public final InputStream openStream(Context context) {
		try {
			// The .act suffix is added here, so stored names never carry it.
			stream = context.getResources().getAssets().open(themeName + ".act");
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		return stream;
	}
	
	public final void restore(SharedPreferences sharedPreferences) {
		themeName = sharedPreferences.getString(nameKey, defaultName);
	}
	
	public final void save(SharedPreferences.Editor editor) {
		editor.putString("theme_resource_type_name", "SailActResource");
		editor.putString(nameKey, themeName);
	}
	
}
