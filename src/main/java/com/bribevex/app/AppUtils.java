/*
 * Static helpers for the launcher activity. init measures the display and stores the result in the
 * navigation-bar field shared with DesktopUtils, which hasNavigationBar then returns instead of
 * probing system resources. The other methods wrap DesktopUtils or the package manager. The two
 * bubble maps are plain HashMaps shared by all callers and are not synchronised.
 */
package com.bribevex.app;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;

import java.util.HashMap;
import java.util.Map;

/**
 * Helpers of the launcher activity: navigation bar (shared with {@link DesktopUtils}), version,
 * default-home check, recommend reports, and the icons that carry a bubble.
 */
public final class AppUtils {
    /** Workspace icons (BubbleTextView) that show a bubble, by item id. */
    public static final Map<Long, View> bubbleViews = new HashMap<Long, View>();

    /** Bubble scale of those icons, by item id. */
    public static final Map<Long, Float> bubbleScales = new HashMap<Long, Float>();

    private AppUtils() {
    }

    /**
     * Measures the navigation bar from the launcher's display: a bar is present when the real
     * display is larger than the part left to apps.
     */
    public static void init(Activity activity) {
        // Uses the activity's own display, so the measurement matches the window the launcher
        // draws in.
        Display display = activity.getWindowManager().getDefaultDisplay();
        DisplayMetrics real = new DisplayMetrics();
        DisplayMetrics usable = new DisplayMetrics();
        display.getRealMetrics(real);
        display.getMetrics(usable);
        // Comparing both sizes catches a bar at the bottom or at the side, e.g. a real height of
        // 1920 against a usable 1794 means a bar. This overwrites any value hasNavigationBar
        // probed earlier.
        DesktopUtils.navigationBar = real.heightPixels > usable.heightPixels || real.widthPixels > usable.widthPixels;
    }

    public static boolean hasNavigationBar() {
        return DesktopUtils.hasNavigationBar();
    }

    public static int getNavigationBarHeight(Context context) {
        return DesktopUtils.getNavigationBarHeight(context);
    }

    /**
     * The installed version code, 0 when the package cannot be read.
     */
    public static int getVersionCode(Context context) {
        try {
            // Reads this package's own info; flags 0 asks for nothing beyond the basics.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    /**
     * Whether this app is the chosen default home.
     */
    public static boolean isLauncherDefault(Context context) {
        // A null resolution, or one whose package is not ours (such as the system chooser), gives
        // false.
        ResolveInfo info = DesktopUtils.resolveHome(context);
        return info != null && info.activityInfo != null
                && context.getPackageName().equals(info.activityInfo.packageName);
    }

    /**
     * Same report as {@link DesktopUtils#reportEvent}; type "1" is the desktop.
     */
    public static void reportRecommend(Context context, String appId, String code, String type) {
        DesktopUtils.reportEvent(context, appId, code, type);
    }

    /**
     * The saved instance state is not restored while a restart is pending.
     */
    public static boolean skipStateRestore() {
        // Returns false before AppSettings.load has run, so LauncherPrefs is asked only once the
        // store exists.
        return AppSettings.getInstance() != null && LauncherPrefs.getInstance().isPendingRestart();
    }
}
