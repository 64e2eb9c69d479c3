/*
 * Holds two static helpers for the settings shortcut menu. One starts a background thread that
 * deletes the downloaded APKs of a package; the other returns the label shown for the phone
 * settings entry.
 */
package com.bribevex.app.launcher.menu;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.bribevex.app.adapt.AdaptConfig;
import com.bribevex.app.adapt.AdaptConfigRegistry;
import com.bribevex.app.launcher.R;

public final class SettingsLabelHelper {

    /**
     * Returns at once, while ApkCleanupRunnable does the file scan and the deletions on a new
     * thread.
     */
    public static void removeApkFilesFor(Context context, String packageName) {
        // delete the downloaded APK files of the package in the background
        new Thread(new ApkCleanupRunnable(context, packageName)).start();
    }

    /**
     * Returns the label of the installed com.android.settings app. If that package is not found,
     * it falls back to the menus_phone_settings string resource.
     */
    public static String getSettingsLabel(Context context) {
        String phoneSettingsText = "";
        PackageManager packageManager = context.getPackageManager();
        // default settings component when none is configured
        if (AdaptConfigRegistry.INSTANCE.getConfig("setting") == null) {
            AdaptConfig adaptConfig = new AdaptConfig();
            adaptConfig.packageName = "com.android.settings";
            adaptConfig.className = "com.android.settings.Settings";
        }

        // try to get the label of the settings app
        try {
            ApplicationInfo info = packageManager.getApplicationInfo(
                    "com.android.settings", 0);
            if (info != null) {
                phoneSettingsText = info.loadLabel(packageManager)
                        .toString();
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            // The fallback string is used only when the package lookup fails; a found package
            // always supplies its own label.
            phoneSettingsText = context.getResources().getString(R.string.menus_phone_settings);
        }

        return phoneSettingsText;
    }
}
