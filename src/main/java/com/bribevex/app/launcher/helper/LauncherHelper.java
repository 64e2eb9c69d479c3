/*
 * Makes the util LauncherHelper reachable from this package; it adds nothing, and the private
 * constructor stops instances.
 */
package com.bribevex.app.launcher.helper;

/**
 * The name the drawer uses for {@link com.bribevex.app.launcher.util.LauncherHelper}.
 */
public final class LauncherHelper extends com.bribevex.app.launcher.util.LauncherHelper {

    private LauncherHelper() {
    }
}
