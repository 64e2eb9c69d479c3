/*
 * Makes each Robolectric test start the launcher application the way a fresh process would.
 * onCreate first empties or nulls the static fields listed in PROCESS_STATE by reflection and
 * clears a few more singletons. It then registers the launcher's content provider, runs the real
 * application start, and afterwards writes the stored search engine back into its holder.
 * onTerminate blocks until any thread running the wallpaper colour task has ended, so nothing that
 * task posts lands in the next test. startProvider is static, so it can be called without a
 * HostApplication instance.
 */
package com.bribevex.app.launcher;

import android.content.pm.ProviderInfo;

import com.bribevex.app.AppSettings;
import com.bribevex.app.launcher.menu.searchmenu.SearchEngine;
import com.bribevex.app.launcher.menu.searchmenu.SearchEngineUtil;

import org.robolectric.shadows.ShadowContentResolver;

import java.lang.reflect.Field;
import java.util.Map;

/**
 * The host's part of the start under Robolectric. On a device each start is a new process, so the app's
 * singletons begin empty; Robolectric keeps static fields from one test to the next, so the host clears the
 * ones that hold a Context or state a start loads once. The content providers are created before
 * Application.onCreate, and LauncherApplication relies on it; Robolectric creates no manifest provider first,
 * so this creates the real LauncherProvider for its authority and then runs the real onCreate. A device never
 * calls onTerminate (it is for emulated processes); Robolectric calls it at teardown, where the real one would
 * end the JVM with System.exit, so the host leaves that out as a device does.
 */
public class HostApplication extends LauncherApplication {
    /**
     * Static fields that a new process starts without (null, 0 or false; a collection starts empty): class name
     * and field name.
     */
    private static final String[][] PROCESS_STATE = {
            {"com.bribevex.app.AppSettings", "instance"},
            {"com.bribevex.app.launcher.AppFolderClassifier", "categories"},
            {"com.bribevex.app.recommend.RecommendSync", "callbacks"},
            {"com.bribevex.app.launcher.Launcher", "localeConfig"},
            {"com.bribevex.app.launcher.WallpaperHelper", "bitmap"},
            {"com.bribevex.app.launcher.Launcher", "instance"},
            {"com.bribevex.app.launcher.Launcher", "initialized"},
            {"com.bribevex.app.launcher.Launcher", "shortcutMenuActive"},
            {"com.bribevex.app.launcher.Launcher", "skipNextWallpaperRefresh"},
            {"com.bribevex.app.launcher.Launcher", "currentScreen"},
            {"com.bribevex.app.launcher.Launcher", "sailWidgetService"},
            {"com.bribevex.app.launcher.DropTargetBar", "instance"},
            {"com.bribevex.app.launcher.DropTargetBar", "allAppsShown"},
            {"com.bribevex.app.launcher.AppsCustomizePagedView", "instance"},
            {"com.bribevex.app.launcher.AppsCustomizePagedView", "currentPageIndex"},
            {"com.bribevex.app.launcher.screenmanager.ScreenManagerController", "zoomed"},
            {"com.bribevex.app.launcher.LauncherProvider", "resetting"},
            {"com.bribevex.app.launcher.PrivacyView", "apps"},
            {"com.bribevex.app.launcher.menu.SettingsShortcutMenu", "sVisible"},
            {"com.bribevex.app.launcher.menu.SettingsShortcutMenu", "sLastMode"},
            {"com.bribevex.app.cleanmemory.CleanMemoryLayer", "isCleaning"},
            {"com.bribevex.app.cleanmemory.MemoryMonitor", "instance"},
            {"com.bribevex.app.largescreen.LargeScreenManager", "instance"},
            {"com.bribevex.app.sailwidget.manager.SailWidgetHostManager", "sService"},
            {"com.bribevex.app.sailwidget.manager.SailWidgetHostManager", "sManagerCache"},
            {"com.bribevex.app.sailwidget.SailWidgetHost", "listeningHosts"},
            {"com.bribevex.app.keyguard.KeyguardNotificationService", "entries"},
    };

    /**
     * The order matters. Static state is reset before the real start refills it. The provider is
     * registered before super.onCreate, because the real start relies on it. The search engine is
     * written only after that start has run.
     */
    @Override
    public void onCreate() {
        for (String[] state : PROCESS_STATE) {
            try {
                // Class.forName also initializes the class if it is not loaded yet. A class or
                // field that does not exist throws here and fails the start instead of being
                // skipped.
                Field field = Class.forName(state[0]).getDeclaredField(state[1]);
                field.setAccessible(true);
                Class<?> type = field.getType();
                Object value = field.get(null);
                // Collections and maps are emptied in place, not replaced. This also works for a
                // field declared final, where Field.set on a static final field throws even after
                // setAccessible.
                if (value instanceof java.util.Collection) {
                    ((java.util.Collection<?>) value).clear();
                } else if (value instanceof java.util.Map) {
                    ((java.util.Map<?, ?>) value).clear();
                } else {
                    // Only boolean and int get a non-null default: a boolean field becomes false
                    // and an int field 0. Every other field, such as the instance singletons,
                    // becomes null.
                    field.set(null, type == boolean.class ? Boolean.FALSE : type == int.class ? Integer.valueOf(0) : null);
                }
            } catch (ReflectiveOperationException e) {
                // Any reflective failure aborts the whole start, so a table entry that no longer
                // matches shows up at once.
                throw new IllegalStateException(e);
            }
        }
        // animations of an earlier test's activities are not part of a new process either
        com.nineoldandroids.animation.ValueAnimator.clearAllAnimations();
        // nor the code registry that a start fills from its config database
        com.bribevex.app.adapt.AdaptConfigRegistry.INSTANCE.setConfig(null);
        // a new process asks the folders' recommendations four at a time
        FolderExtend.requestCount = 4;
        // The provider is registered under its authority first, so the queries the real start
        // makes to that authority reach this provider instance.
        startProvider(this);
        super.onCreate();
        // the search engine is read from the settings when its class loads in a new process
        try {
            Field engine = SearchEngineUtil.class.getDeclaredField("engine");
            engine.setAccessible(true);
            // The stored setting is used as an index into SearchEngine's declared constants, so a
            // stored 0 picks the first constant. A value outside that range would throw
            // ArrayIndexOutOfBoundsException.
            engine.set(null, SearchEngine.values()[AppSettings.getInstance().getSearchEngine()]);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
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
        // attachInfo makes the application the provider's context, and in the framework it also
        // calls the provider's onCreate.
        provider.attachInfo(app, info);
        // Registering here makes Robolectric's resolver send calls for this authority to this
        // instance.
        ShadowContentResolver.registerProviderInternal(info.authority, provider);
        return provider;
    }

    /**
     * The threads of a process end with it. A wallpaper colour task posts to the main looper as it ends, so the host
     * lets it end here, before the looper is cleared for the next test, where it would run in that test's set-up.
     */
    @Override
    public void onTerminate() {
        // Thread.getAllStackTraces is a snapshot of the live threads; each thread is checked frame
        // by frame for the colour task's class.
        for (Map.Entry<Thread, StackTraceElement[]> thread : Thread.getAllStackTraces().entrySet()) {
            for (StackTraceElement frame : thread.getValue()) {
                // The match is on the exact class name, so frames of nested or anonymous classes
                // inside the task do not count.
                if (frame.getClassName().equals(WallpaperColorTask.class.getName())) {
                    try {
                        // join has no timeout, so teardown waits as long as the task runs. A
                        // thread with two matching frames is joined twice, and the second join
                        // returns at once.
                        thread.getKey().join();
                    } catch (InterruptedException e) {
                        throw new IllegalStateException(e);
                    }
                }
            }
        }
    }
}
