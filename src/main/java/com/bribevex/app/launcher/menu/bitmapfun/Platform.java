/*
 * Forwards to BitmapFunSupport.isSupported, which is true on API 19 and up.
 */
package com.bribevex.app.launcher.menu.bitmapfun;

/**
 * Launcher's name for BitmapFunSupport's translucent-bars check.
 */
public final class Platform {

    private Platform() {
    }

    public static boolean supportsTranslucentBars() {
        return BitmapFunSupport.isSupported();
    }
}
