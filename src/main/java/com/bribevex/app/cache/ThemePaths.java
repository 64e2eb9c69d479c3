/*
 * Holds relative directory names under the sail folder, each ending in the platform separator so a
 * name can be appended directly. It also holds shared preference key names and a mutable static
 * counter.
 */
package com.bribevex.app.cache;

import java.io.File;

public final class ThemePaths {
	
	public static final String themeDirPath = "sail" + File.separator + "SAILThemeResources" + File.separator;
	
	public static final String iconBgDirPath = "sail" + File.separator + "SAILIconBgLogo" + File.separator;
	
	public static final String picResourcesDir = "sail" + File.separator + "SAILPicResources" + File.separator;
	
	public static final String apkDir = "sail" + File.separator + "apk" + File.separator;
	
	
	public static int counter = 0;
	public static String themeIdKey = "theme_id";
	public static String titleKey = "title";
	public static String thumbnailKey = "thumbnail";
	public static String selectedIdKey = "selectedId";
	
}
