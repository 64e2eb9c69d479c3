/*
 * Forwards both navigation-bar queries to DesktopUtils unchanged, so the menus and DesktopUtils
 * always get the same answer.
 */
package com.bribevex.app;

import android.content.Context;

/**
 * Navigation-bar checks for the menus; the same as {@link DesktopUtils}'.
 */
public final class DeviceUtils {
    private DeviceUtils() {
    }

    public static boolean hasNavigationBar() {
        return DesktopUtils.hasNavigationBar();
    }

    public static int getNavigationBarHeight(Context context) {
        return DesktopUtils.getNavigationBarHeight(context);
    }
}
