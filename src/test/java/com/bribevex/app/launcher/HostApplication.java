package com.bribevex.app.launcher;

import android.content.pm.ProviderInfo;

import org.robolectric.shadows.ShadowContentResolver;

import java.lang.reflect.Field;

/**
 * The host's part of the start under Robolectric. On a device each start is a new process, so the app's
 * singletons begin empty; Robolectric keeps static fields from one test to the next, so the host clears the
 * ones that hold a Context or state a start loads once. The content providers are created before
 * Application.onCreate, and LauncherApplication relies on it; Robolectric creates no manifest provider first,
 * so this creates the real LauncherProvider for its authority and then runs the real onCreate. A device never
 * calls onTerminate (it is for emulated processes); Robolectric calls it at teardown, where the real one would
 * end the JVM with System.exit, so the host leaves it out as a device does.
 */
public class HostApplication extends LauncherApplication {
    /** Static fields that a new process starts without: class name and field name. */
    private static final String[][] PROCESS_STATE = {
            {"com.bribevex.app.AppSettings", "instance"},
            {"com.bribevex.app.launcher.AppFolderClassifier", "categories"},
            {"com.bribevex.app.recommend.RecommendSync", "callbacks"},
            {"com.bribevex.app.launcher.Launcher", "localeConfig"},
            {"com.bribevex.app.launcher.WallpaperHelper", "bitmap"},
    };

    @Override
    public void onCreate() {
        for (String[] state : PROCESS_STATE) {
            try {
                Field field = Class.forName(state[0]).getDeclaredField(state[1]);
                field.setAccessible(true);
                field.set(null, null);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
        // animations of an earlier test's activities are not part of a new process either
        com.nineoldandroids.animation.ValueAnimator.clearAllAnimations();
        startProvider(this);
        super.onCreate();
    }

    /**
     * Creates the real LauncherProvider for its authority with the application as its context, as a device
     * does for a provider of the app's own process (Robolectric's setupContentProvider would give it the base
     * context, which LauncherProvider does not take for the application).
     */
    static LauncherProvider startProvider(LauncherApplication app) {
        ProviderInfo info = new ProviderInfo();
        info.authority = "com.bribevex.app.launcher.settings";
        info.name = LauncherProvider.class.getName();
        info.packageName = app.getPackageName();
        LauncherProvider provider = new LauncherProvider();
        provider.attachInfo(app, info);
        ShadowContentResolver.registerProviderInternal(info.authority, provider);
        return provider;
    }

    @Override
    public void onTerminate() {
    }
}
