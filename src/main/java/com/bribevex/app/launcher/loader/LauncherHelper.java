/*
 * Makes the util LauncherHelper reachable from this package; it adds nothing, and no instances can
 * be made.
 */
package com.bribevex.app.launcher.loader;

/**
 * The name the animation code uses for {@link com.bribevex.app.launcher.util.LauncherHelper}.
 */
public final class LauncherHelper extends com.bribevex.app.launcher.util.LauncherHelper {

    private LauncherHelper() {
    }
}
