/*
 * Forwards to BitmapFunSupport.isSupported, so it is true on API 19 and later.
 */
package com.bribevex.app.launcher.menu.bitmapfun;

/**
 * FolderExtend's name for BitmapFunSupport's translucent-bars check.
 */
public final class PlatformVersion {

    private PlatformVersion() {
    }

    public static boolean supportsTranslucentBars() {
        return BitmapFunSupport.isSupported();
    }
}
