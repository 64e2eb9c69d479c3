package com.bribevex.app.launcher;

import org.robolectric.Robolectric;

/**
 * The host's part of the start under Robolectric: on a device the content providers are created before
 * Application.onCreate, and LauncherApplication relies on it. Robolectric creates no manifest provider first,
 * so this creates the real LauncherProvider for its authority and then runs the real onCreate. A device never
 * calls onTerminate (it is for emulated processes); Robolectric calls it at teardown, where the real one would end
 * the JVM with System.exit, so the host leaves it out as a device does.
 */
public class HostApplication extends LauncherApplication {
    @Override
    public void onCreate() {
        Robolectric.setupContentProvider(LauncherProvider.class, "com.bribevex.app.launcher.settings");
        super.onCreate();
    }

    @Override
    public void onTerminate() {
    }
}
