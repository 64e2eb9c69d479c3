package com.bribevex.app.launcher;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;

import com.bribevex.app.adapt.AdaptConfigRegistry;
import com.bribevex.app.cache.ThemePaths;

import java.util.HashMap;

/**
 * Labels and icons of activities by component, drawn for the current theme. A placeholder icon
 * stands in for an activity whose icon cannot be loaded.
 */
public class IconCache {

    private final Context context;

    /** Cached label and icon by component. */
    final HashMap<ComponentName, CacheEntry> entries = new HashMap<ComponentName, CacheEntry>();

    /** Maps config codes to the components the icons of the default apps stand for. */
    private AdaptConfigRegistry adaptConfig;

    public IconCache(Context context) {
        this.context = context;
    }

    public void setAdaptConfig(AdaptConfigRegistry adaptConfig) {
        this.adaptConfig = adaptConfig;
    }

    /** Id of the theme in use, from the spf_theme preferences; -1 for the default theme. */
    public int getCurrentThemeId() {
        return context.getSharedPreferences("spf_theme", 7).getInt(ThemePaths.themeIdKey, -1);
    }

    /** The icon of the activity the intent resolves to, or the placeholder icon. */
    public Bitmap getIcon(Intent intent) {
        throw new UnsupportedOperationException("not written yet");
    }

    /** True when the bitmap is the placeholder icon. */
    public boolean isPlaceholder(Bitmap icon) {
        throw new UnsupportedOperationException("not written yet");
    }

    /** Fills the app's title and icon from the cache, loading them on a miss. */
    public void updateCache(AppInfo app, ResolveInfo info, HashMap<Object, CharSequence> labelCache) {
        throw new UnsupportedOperationException("not written yet");
    }

    public void removeCacheEntry(ComponentName componentName) {
        synchronized (entries) {
            entries.remove(componentName);
        }
    }

    /** Drops every entry, e.g. after a locale or theme change. */
    public void flush() {
        synchronized (entries) {
            entries.clear();
        }
    }
}
