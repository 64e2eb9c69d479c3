/*
 * Builds and holds the launcher's current Theme. loadTheme reads the current theme id from the
 * icon cache, builds a theme from the spf_theme preferences and stores it in the singleton.
 * getCurrent returns that theme, and null until loadTheme has run. A saved resource type name
 * picks one of three ThemeResource classes, which is restored from the same preferences and
 * wrapped in a ConfigurableTheme. Without a type name, the older theme_name and is_sail_ACT keys
 * are read and rewritten in the new format.
 */
package com.bribevex.app.theme;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.bribevex.app.launcher.LauncherApplication;

public final class ThemeManager {
	
	private static ThemeManager instance = new ThemeManager();
	
	private Theme current;
	
	public static ThemeManager getInstance() {
		return instance;
	}
	
	public static Theme loadTheme(LauncherApplication application) {
		int themeId = application.getIconCache().getCurrentThemeId();
		instance.current = createTheme(application, themeId);
		return instance.current;
	}
	
	public static Theme getCurrent() {
		return instance.current;
	}
	
	private static Theme createTheme(LauncherApplication application, int themeId) {
		Theme theme = null;
		SharedPreferences prefs = application.getSharedPreferences("spf_theme",
				Context.MODE_PRIVATE);
		String typeName = prefs.getString("theme_resource_type_name", null);
		// Matching ignores case, so SAILACTRESOURCE selects the same class as SailActResource.
		if (!TextUtils.isEmpty(typeName)) {
			Class<?> resourceClass = null;
			try {
				// accepts the short names as well as older fully qualified class names
				if (typeName.equalsIgnoreCase("SailActResource")
						|| typeName.equalsIgnoreCase("com.bribevex.app.theme.c")
						|| typeName.equalsIgnoreCase("com.bribevex.app.theme.SailActResource"))
					resourceClass = SailThemeResource.class;
				else if (typeName.equalsIgnoreCase("ApkActResource")
						|| typeName.equalsIgnoreCase("com.bribevex.app.theme.b")
						|| typeName.equalsIgnoreCase("com.bribevex.app.theme.ApkActResource"))
					resourceClass = ApkThemeResource.class;
				else if (typeName.equalsIgnoreCase("ExternalActResource")
						|| typeName.equalsIgnoreCase("com.bribevex.app.theme.e")
						|| typeName.equalsIgnoreCase("com.bribevex.app.theme.ExternalActResource"))
					resourceClass = ExternalThemeResource.class;
				else
					// an unknown type name falls back to the default theme
					return new DefaultTheme(application, themeId);

				// On an instantiation error below the method returns null.
				ThemeResource resource = (ThemeResource) resourceClass.newInstance();
				// Each resource class reads its own keys from the same preferences file that held
				// the type name.
				resource.restore(prefs);
				theme = new ConfigurableTheme(application, themeId);
				theme.setResource(resource);
			} catch (InstantiationException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			}

		} else {
			String themeName = prefs.getString("theme_name", null);
			// With neither a type name nor a theme name saved, the default theme is used.
			if (TextUtils.isEmpty(themeName)) {
				theme = new DefaultTheme(application, themeId);
			} else {
				theme = new ConfigurableTheme(application, themeId);

				ThemeResource resource;
				// is_sail_ACT is stored as a string. Only "true", in any case, selects an asset
				// name; any other value, including a missing one, makes theme_name a file path.
				if (Boolean.parseBoolean(prefs.getString("is_sail_ACT", null))) {
					resource = new SailThemeResource();
					((SailThemeResource) resource).setThemeName(themeName);
				} else {
					resource = new ExternalThemeResource();
					((ExternalThemeResource) resource).setPath(themeName);
				}

				theme.setResource(resource);
				// migrate the legacy settings to the resource type format
				SharedPreferences.Editor editor = prefs.edit();
				// Once this commit lands the type name is present, so the next createTheme takes
				// the first branch and skips this migration.
				resource.save(editor);
				editor.commit();
			}
		}
		return theme;
	}
	
	private ThemeManager() {
		
	}
	
}
