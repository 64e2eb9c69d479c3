/*
 * Holds the Launcher it was made for; create is only a factory over the package-private
 * constructor.
 */
package com.bribevex.app.launcher;

/**
 * Made once per Launcher in onCreate and kept in its helper field.
 */
public class LauncherHelper {
    final Launcher launcher;

    LauncherHelper(Launcher launcher) {
        this.launcher = launcher;
    }

    static LauncherHelper create(Launcher launcher) {
        return new LauncherHelper(launcher);
    }
}
