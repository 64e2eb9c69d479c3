/*
 * A theme's content source: openStream yields the stream ThemeUnpacker unzips, or null, and save
 * and restore keep the resource's location in preferences.
 */
package com.bribevex.app.theme;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.InputStream;

public interface ThemeResource {
	
	public abstract InputStream openStream(Context context);
	
	public abstract void save(SharedPreferences.Editor editor);
	
	public abstract void restore(SharedPreferences sharedPreferences);
	
}
