/*
 * Runs a theme change as a thread. start shows the progress dialog on the caller's thread; run
 * then builds a ThemeResource from the intent extras and either loads it as the icon mat of the
 * current ConfigurableTheme or loads it as a whole new ConfigurableTheme. After a full load
 * succeeds, the resource is saved to the spf_theme preferences, ThemeManager reloads and a theme
 * change is marked pending. Whether or not the load worked, a ThemeRefreshRunnable is posted to
 * the UI thread; it rebuilds icons and the wallpaper and removes the dialog.
 */
package com.bribevex.app.launcher;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import com.bribevex.app.AppSettings;
import com.bribevex.app.cache.ThemePaths;
import com.bribevex.app.theme.ApkThemeResource;
import com.bribevex.app.theme.ConfigurableTheme;
import com.bribevex.app.theme.ExternalThemeResource;
import com.bribevex.app.theme.SailThemeResource;
import com.bribevex.app.theme.Theme;
import com.bribevex.app.theme.ThemeManager;
import com.bribevex.app.theme.ThemeResource;

/**
 * Applies what a theme action names, off the main thread: a theme (com.bribevex.theme.applytheme),
 * the built-in default theme (com.bribevex.theme.defaulttheme) or an icon mat alone
 * (com.bribevex.theme.applyiconmat). The extras name the theme under the keys the theme resources
 * save: theme_resource_type_name (SailActResource, ExternalActResource or ApkActResource), then
 * key_sail_theme_name, key_external_theme_path, or key_apk_theme_pkg with key_apk_theme_name.
 * The launcher's dialog 3 (theme) or 5 (icon mat) shows until the home screen is redrawn.
 */
final class ThemeApplyTask extends Thread {
    static final String ACTION_APPLY_THEME = "com.bribevex.theme.applytheme";
    static final String ACTION_DEFAULT_THEME = "com.bribevex.theme.defaulttheme";
    static final String ACTION_APPLY_ICON_MAT = "com.bribevex.theme.applyiconmat";
    private static final String TAG = "ThemeApplyTask";

    final Launcher launcher;
    private final Intent intent;
    final int dialogId;

    ThemeApplyTask(Launcher launcher, Intent intent) {
        super(TAG);
        this.launcher = launcher;
        // The intent is copied, so later changes made by the caller do not reach run.
        this.intent = new Intent(intent);
        // start shows this dialog and ThemeRefreshRunnable removes it; both read this one field,
        // so the ids always match.
        this.dialogId = ACTION_APPLY_ICON_MAT.equals(intent.getAction()) ? 5 : 3;
    }

    /** Shows the dialog, then applies on this thread. */
    @Override
    public synchronized void start() {
        // Showing the dialog before super.start means it exists before run can post the refresh
        // that removes it.
        launcher.showDialog(dialogId);
        super.start();
    }

    @Override
    public void run() {
        LauncherApplication app = (LauncherApplication) launcher.getApplication();
        boolean applied;
        if (ACTION_APPLY_ICON_MAT.equals(intent.getAction())) {
            Theme theme = ThemeManager.getCurrent();
            // Only a ConfigurableTheme can take an icon mat. Any other current theme, or null,
            // counts as failure and nothing is loaded.
            applied = theme instanceof ConfigurableTheme
                    && ((ConfigurableTheme) theme).loadIconMat(app, createResource(intent));
        } else {
            boolean isDefault = ACTION_DEFAULT_THEME.equals(intent.getAction());
            // For the default action the extras are ignored: an empty Intent has no type and no
            // name, so createResource returns the SailThemeResource named theme_default.
            ThemeResource resource = isDefault ? createResource(new Intent()) : createResource(intent);
            ConfigurableTheme theme = new ConfigurableTheme(app, isDefault ? -1 : 0);
            theme.setResource(resource);
            // Stored only once it is unpacked, so a theme that cannot be loaded leaves the stored one.
            applied = theme.loadTheme(app);
            if (applied) {
                // clear() first drops every key in spf_theme, so keys saved for the previous
                // resource type, such as an APK package, do not survive beside the new resource's
                // keys.
                SharedPreferences.Editor editor = app.getSharedPreferences("spf_theme", Context.MODE_PRIVATE).edit().clear();
                resource.save(editor);
                // -1 (no id) marks the built-in default theme; a theme from outside is 0.
                if (!isDefault) {
                    editor.putInt(ThemePaths.themeIdKey, 0);
                }
                // commit is synchronous, so the saved resource and the flag are written before
                // ThemeManager.loadTheme runs.
                editor.putBoolean("theme_theme_apply", true).commit();
                ThemeManager.loadTheme(app);
                AppSettings.getInstance().setThemeChangePending(true);
            }
        }
        Log.i(TAG, intent.getAction() + (applied ? " applied" : " failed"));
        // Posted on both outcomes and on the icon-mat path as well, so the dialog is removed even
        // when nothing was applied.
        launcher.runOnUiThread(new ThemeRefreshRunnable(this));
    }

    /**
     * The theme resource the extras name; with no type, the built-in default theme's asset.
     */
    static ThemeResource createResource(Intent intent) {
        // Type names are compared ignoring case, and a missing or unknown type falls through to a
        // SailThemeResource. For example, type "apkactresource" with the pkg and name extras gives
        // an ApkThemeResource.
        String type = intent.getStringExtra("theme_resource_type_name");
        if ("ExternalActResource".equalsIgnoreCase(type)) {
            ExternalThemeResource resource = new ExternalThemeResource();
            resource.setPath(intent.getStringExtra("key_external_theme_path"));
            return resource;
        }
        if ("ApkActResource".equalsIgnoreCase(type)) {
            ApkThemeResource resource = new ApkThemeResource();
            resource.setPackage(intent.getStringExtra("key_apk_theme_pkg"));
            resource.setThemeName(intent.getStringExtra("key_apk_theme_name"));
            return resource;
        }
        SailThemeResource resource = new SailThemeResource();
        String name = intent.getStringExtra("key_sail_theme_name");
        // A Sail resource without a name falls back to theme_default as well.
        resource.setThemeName(name != null ? name : "theme_default");
        return resource;
    }
}
