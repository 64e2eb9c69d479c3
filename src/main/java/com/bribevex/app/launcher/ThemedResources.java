/*
 * A Resources built on the base's assets, display metrics and configuration, with only drawable
 * lookups changed. Both getDrawable overloads ask the current theme for drawable/<entry>.png by
 * the resource's entry name, and fall back to the normal drawable when the theme returns no
 * bitmap.
 */
package com.bribevex.app.launcher;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.bribevex.app.theme.ThemeManager;

/**
 * The resources an activity reads through while LauncherApplication serves themed resources: a
 * drawable comes from the current theme's drawable/&lt;entry name&gt;.png when the theme has one,
 * every other value from the app's own resources.
 */
final class ThemedResources extends Resources {

    ThemedResources(Resources base) {
        super(base.getAssets(), base.getDisplayMetrics(), base.getConfiguration());
    }

    @Override
    public Drawable getDrawable(int id) {
        return getDrawable(id, null);
    }

    @Override
    public Drawable getDrawable(int id, Theme theme) {
        // For example, an id with entry name ic_folder is looked up as drawable/ic_folder.png. The
        // prefix is always drawable/, whatever the resource's own type.
        Bitmap bitmap = ThemeManager.getCurrent().loadBitmap("drawable/" + getResourceEntryName(id) + ".png");
        return bitmap != null ? new BitmapDrawable(this, bitmap) : super.getDrawable(id, theme);
    }
}
