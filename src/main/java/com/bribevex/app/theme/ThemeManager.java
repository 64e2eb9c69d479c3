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
	
	public static Theme loadTheme(LauncherApplication launchererapplication) {
		// Replaces the current theme with one rebuilt from preferences for the model's current
		// theme id.
		int i = launchererapplication.getIconCache().getCurrentThemeId();
		instance.current = createTheme(launchererapplication, i);
		return instance.current;
	}
	
	public static Theme getCurrent() {
		return instance.current;
	}
	
	private static Theme createTheme(LauncherApplication launchererapplication, int i) {
		Theme theme = null;
		SharedPreferences sharedpreferences = launchererapplication.getSharedPreferences("spf_theme",
				Context.MODE_PRIVATE);
		// Handles three cases. A stored resource type name selects the class, a legacy theme_name
		// is migrated, and with neither, DefaultTheme is used.
		String typeName = sharedpreferences.getString("theme_resource_type_name", null);
		if (!TextUtils.isEmpty(typeName)) {
			Object resourceClass = null;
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
					return new DefaultTheme(launchererapplication, i);

				// On an instantiation error below the method returns null.
				ThemeResource themeresource = (ThemeResource) (((Class) resourceClass))
						.newInstance();
				themeresource.restore(sharedpreferences);
				theme = new ConfigurableTheme(launchererapplication, i);
				theme.setResource(themeresource);
			} catch (InstantiationException instantiationexception) {
				instantiationexception.printStackTrace();
			} catch (IllegalAccessException illegalaccessexception) {
				illegalaccessexception.printStackTrace();
			}

		} else {
			String themeName = sharedpreferences.getString("theme_name", null);
			if (TextUtils.isEmpty(themeName)) {
				theme = new DefaultTheme(launchererapplication, i);
			} else {
				theme = new ConfigurableTheme(launchererapplication, i);

				ThemeResource themeresource;
				// When is_sail_ACT is "true", theme_name is an asset name; otherwise it is treated
				// as a file path.
				if (Boolean.parseBoolean(sharedpreferences.getString("is_sail_ACT", null))) {
					themeresource = new SailThemeResource();
					((SailThemeResource) themeresource).setThemeName(themeName);
				} else {
					themeresource = new ExternalThemeResource();
					((ExternalThemeResource) themeresource).setPath(themeName);
				}

				theme.setResource(themeresource);
				// migrate the legacy settings to the resource type format
				SharedPreferences.Editor editor = sharedpreferences.edit();
				// Writing theme_resource_type_name means the next load takes the first branch.
				themeresource.save(editor);
				editor.commit();
			}
		}
		return theme;
	}
	
	private ThemeManager() {
		
	}
	
}
