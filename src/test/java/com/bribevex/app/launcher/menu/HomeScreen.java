/*
 * Shared Robolectric setup for the menu tests. start marks the welcome screen as seen, builds the
 * Launcher from a Home intent and polls until the workspace is unlocked. settle runs a second of
 * main-looper work. install registers a package with a launcher activity in the shadow package
 * manager. Callers install apps before start, so the loaded app list includes them.
 */
package com.bribevex.app.launcher.menu;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import com.bribevex.app.LauncherPrefs;
import com.bribevex.app.launcher.Launcher;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/**
 * The launcher started as the home screen, on a start after the first (the welcome screen was
 * seen), with the workspace loaded.
 */
final class HomeScreen {
    static final Intent HOME = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME);

    private HomeScreen() {
    }

    static ActivityController<Launcher> start() throws InterruptedException {
        LauncherPrefs.getInstance().setWelcomeShown();
        ActivityController<Launcher> controller = Robolectric.buildActivity(Launcher.class, HOME).setup();
        // The workspace loads on the loader thread and binds on the main thread.
        for (int i = 0; i < 200 && controller.get().isWorkspaceLocked(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        settle();
        return controller;
    }

    /** Lets posted work, animations and clicks run. */
    static void settle() {
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    /** Installs an app with a launcher activity; a system app unless user is set. */
    static void install(String packageName, String activityName, String label, boolean user) throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.nonLocalizedLabel = label;
        // Flags are 0 for a user app and FLAG_SYSTEM otherwise, which the search tests rely on to
        // tell which apps can be uninstalled.
        info.applicationInfo.flags = user ? 0 : ApplicationInfo.FLAG_SYSTEM;
        ActivityInfo activity = new ActivityInfo();
        activity.packageName = packageName;
        activity.name = activityName;
        activity.nonLocalizedLabel = label;
        activity.applicationInfo = info.applicationInfo;
        shadowOf(context.getPackageManager()).installPackage(info);
        shadowOf(context.getPackageManager()).addOrUpdateActivity(activity);
        // The MAIN/LAUNCHER filter makes the activity appear in launcher-intent queries.
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(context.getPackageManager()).addIntentFilterForActivity(
                new ComponentName(packageName, activity.name), filter);
    }
}
