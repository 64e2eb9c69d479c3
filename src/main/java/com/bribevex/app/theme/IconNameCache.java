/*
 * Singleton map from short icon keys such as dial or camera to an icon file name. Each value is an
 * app package name followed by an activity class name, lowercased, with dots replaced by
 * underscores.
 */
package com.bribevex.app.theme;

import android.util.Log;

import java.util.HashMap;

public enum IconNameCache {
	
	INSTANCE;
	
	private final String tag = "ThemeIconFileCache";
	
	/**
	 * Starts empty and is filled only by populate.
	 */
	private HashMap<String, String> names = new HashMap<String, String>();
	
	private IconNameCache() {
		
	}
	
	public final void populate() {
		// The emptiness check means later calls add nothing and log nothing, so populate can be
		// called before every lookup.
		if (names.isEmpty()) {
			
			names.put("dial", "com_android_contacts_com_android_contacts_activities_dialtactsactivity");
			names.put("people", "com_android_contacts_com_android_contacts_activities_peopleactivity");
			names.put("mms", "com_android_mms_com_android_mms_ui_conversationlist");
			names.put("browser", "com_android_browser_com_android_browser_browseractivity");
			names.put("camera", "com_android_camera_com_android_camera_camera");
			names.put("gallery", "com_android_gallery3d_com_android_gallery3d_app_gallery");
			names.put("music", "com_android_music_com_android_music_musicbrowseractivity");
			names.put("setting", "com_android_settings_com_android_settings_settings");
			names.put("calculator", "com_android_calculator2_com_android_calculator2_calculator");
			names.put("clock", "com_android_deskclock_com_android_deskclock_deskclock");
			names.put("download", "com_android_providers_downloads_ui_com_android_providers_downloads_ui_downloadlist");
			names.put("calendar", "com_android_calendar_com_android_calendar_allinoneactivity");
			names.put("email", "com_android_email_com_android_email_activity_welcome");
			names.put("search", "com_android_quicksearchbox_com_android_quicksearchbox_searchactivity");
			// video points at an activity in the music package, not at a separate video app.
			names.put("video", "com_android_music_com_android_music_videobrowseractivity");
			names.put("beautify", "com_bribevex_app_launcher_com_bribevex_app_beauty_center_beautycenterentrance");
			
			Log.i(tag, "Load theme icon file name cache");
		}
	}
	
	public final String getIconName(String key) {
		// Returns null for a key not in the table, and for every key until populate has run.
		return names.get(key);
	}
	
}
