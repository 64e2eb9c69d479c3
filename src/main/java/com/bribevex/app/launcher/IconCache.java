/*
 * Caches one label and icon bitmap per activity component. getIcon and updateCache both go through
 * cache, which on a miss loads the label, tries a theme icon named by the adapt config code or by
 * the component, and else draws the activity's own icon with createIcon, on the theme's icon mat
 * when there is one. The map is guarded by its own lock, which is not held while loading; flush
 * and removeCacheEntry drop entries so the next call rebuilds them.
 */
package com.bribevex.app.launcher;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import com.bribevex.app.adapt.AdaptConfigRegistry;
import com.bribevex.app.cache.ThemePaths;
import com.bribevex.app.theme.IconNameCache;
import com.bribevex.app.theme.Theme;
import com.bribevex.app.theme.ThemeManager;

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

    /** The icon of an activity that has none, or that resolves to nothing. */
    private final Bitmap placeholder;

    private final int iconSize;

    public IconCache(Context context) {
        this.context = context;
        iconSize = context.getResources().getDimensionPixelSize(R.dimen.app_icon_size);
        // Drawn once here with the theme current at construction; flush does not redraw it.
        placeholder = createIcon(context.getPackageManager().getDefaultActivityIcon());
    }

    public void setAdaptConfig(AdaptConfigRegistry adaptConfig) {
        this.adaptConfig = adaptConfig;
    }

    /** Id of the theme in use, from the spf_theme preferences; -1 for the default theme. */
    public int getCurrentThemeId() {
        return context.getSharedPreferences("spf_theme", Context.MODE_PRIVATE).getInt(ThemePaths.themeIdKey, -1);
    }

    /** The icon of the activity the intent resolves to, or the placeholder icon. */
    public Bitmap getIcon(Intent intent) {
        ComponentName component = intent == null ? null : intent.getComponent();
        // An implicit or null intent has no component to key the cache by, so it gets the
        // placeholder without resolving.
        if (component == null) {
            return placeholder;
        }
        synchronized (entries) {
            CacheEntry entry = entries.get(component);
            // A hit returns without calling the package manager.
            if (entry != null && entry.icon != null) {
                return entry.icon;
            }
        }
        ResolveInfo info = context.getPackageManager().resolveActivity(intent, 0);
        // When nothing resolves the placeholder is returned and nothing is cached, so the next
        // call resolves again.
        if (info == null) {
            return placeholder;
        }
        return cache(component, info, null).icon;
    }

    /** True when the bitmap is the placeholder icon. */
    public boolean isPlaceholder(Bitmap icon) {
        // Reference comparison: only the placeholder object itself matches, not an equal-looking
        // bitmap.
        return icon == placeholder;
    }

    /** Fills the app's title and icon from the cache, loading them on a miss. */
    public void updateCache(AppInfo app, ResolveInfo info, HashMap<Object, CharSequence> labelCache) {
        CacheEntry entry = cache(app.componentName, info, labelCache);
        app.title = entry.label;
        app.storedTitle = entry.label;
        app.icon = entry.icon;
    }

    /**
     * The entry of the component, made on a miss: the label ("n/a" when the activity has none),
     * and the theme's icon for it, else the activity's own.
     */
    private CacheEntry cache(ComponentName component, ResolveInfo info,
            HashMap<Object, CharSequence> labelCache) {
        synchronized (entries) {
            CacheEntry entry = entries.get(component);
            if (entry != null) {
                return entry;
            }
        }
        PackageManager manager = context.getPackageManager();
        CacheEntry entry = new CacheEntry();
        // The caller's map lets labels loaded for one batch be reused across calls; a null map
        // means the label is loaded each time.
        CharSequence label = labelCache == null ? null : labelCache.get(component);
        if (label == null) {
            label = info.loadLabel(manager);
            if (labelCache != null && label != null) {
                labelCache.put(component, label);
            }
        }
        entry.label = label == null ? "n/a" : label.toString();
        entry.icon = themedIcon(component);
        if (entry.icon == null) {
            // Fallback when the theme gives no icon; createIcon still puts it on the theme's mat.
            entry.icon = createIcon(info.activityInfo.loadIcon(manager));
        }
        synchronized (entries) {
            // If two callers missed together, each puts its own entry and the last put stays.
            entries.put(component, entry);
        }
        return entry;
    }

    /**
     * The current theme's icon for the component, or null. The icon is named after the config
     * code the component stands for, else after the component: (package_class) in lower case
     * with dots as underscores, read from the theme's icons folder.
     */
    private Bitmap themedIcon(ComponentName component) {
        Theme theme = ThemeManager.getCurrent();
        if (theme == null || !theme.supportsIconPack()) {
            return null;
        }
        // With no adapt config, or no code for this component, the name comes from the component
        // alone.
        String code = adaptConfig == null ? null
                : adaptConfig.getCode(component.getPackageName(), component.getClassName());
        String name = code == null ? null : IconNameCache.INSTANCE.getIconName(code);
        if (name == null) {
            // E.g. package com.example.mail and class com.example.mail.Main give
            // com_example_mail_com_example_mail_main.
            name = (component.getPackageName() + "_" + component.getClassName()).toLowerCase()
                    .replace('.', '_');
        }
        Bitmap icon = theme.loadBitmap("icons/" + name + ".png");
        // Scaled to a square of iconSize whatever the file's size, without keeping its aspect
        // ratio.
        return icon == null ? null : Bitmap.createScaledBitmap(icon, iconSize, iconSize, true);
    }

    /**
     * The drawable drawn at the launcher's icon size; when the current theme has an icon mat,
     * the drawable sits on the mat, inset by an eighth of the size.
     */
    Bitmap createIcon(Drawable drawable) {
        // ARGB_8888 keeps an alpha channel, so areas the drawable and mat leave uncovered stay
        // transparent.
        Bitmap bitmap = Bitmap.createBitmap(iconSize, iconSize, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Theme theme = ThemeManager.getCurrent();
        Bitmap mat = theme == null ? null : theme.getIconBackground();
        int inset = 0;
        if (mat != null) {
            canvas.drawBitmap(mat, null, new Rect(0, 0, iconSize, iconSize), null);
            // E.g. a 96 px icon gives inset 12, so the drawable fills 12 to 84 on both axes.
            inset = iconSize / 8;
        }
        // A null drawable leaves just the mat, or a fully transparent bitmap when there is no mat.
        if (drawable != null) {
            drawable.setBounds(inset, inset, iconSize - inset, iconSize - inset);
            drawable.draw(canvas);
        }
        return bitmap;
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
