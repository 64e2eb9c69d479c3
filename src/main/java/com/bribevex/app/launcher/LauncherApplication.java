/*
 * Process-wide state for the launcher: in the main process onCreate records screen metrics and a
 * cell size, loads settings and the theme, builds the icon cache and the AppReceiver model, and
 * registers that model for package, external-storage, locale and search broadcasts. The
 * main-process check depends on attachProvider having run first from the provider's onCreate.
 * Activities are kept in a list that getLauncher searches and finishAllActivities empties, and a
 * static flag switches themedResources between the base Resources and a themed view of them.
 */
package com.bribevex.app.launcher;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.util.Log;

import com.bribevex.app.AppGlobals;
import com.bribevex.app.AppSettings;
import com.bribevex.app.adapt.AdaptConfigRegistry;
import com.bribevex.app.keyguard.KeyguardHelper;
import com.bribevex.app.largescreen.LargeScreenManager;
import com.bribevex.app.statistics.Statistics;
import com.bribevex.app.theme.IconNameCache;
import com.bribevex.app.theme.Theme;
import com.bribevex.app.theme.ThemeManager;

import java.util.ArrayList;

/**
 * Holds the icon cache, the model (AppReceiver) and the live activities. Almost all setup runs
 * only in the main process.
 */
public class LauncherApplication extends Application {
    public IconCache iconCache;
    public AppReceiver appReceiver;
    
    /**
     * Created only in onCreate of the main process, so the activity methods below need that
     * process; list order decides which Launcher getLauncher returns.
     */
    ArrayList<Activity> activities;
    /**
     * Set by attachProvider from LauncherProvider.onCreate. Content providers are created before
     * Application.onCreate, so the flag is already known there. When false, iconCache, appReceiver and
     * activities stay null.
     */
    private boolean isMainProcess = false;
    private boolean isForeground = false;
	
    private static int screenWidth;
	private static int screenHeight;
    public static int screenDensityDpi;
    
    private static boolean sIsScreenLarge;
    private static float sScreenDensity;

    /**
     * Whether Launcher turns on StrictMode at start; off in this build.
     */
    private static final boolean STRICT_MODE_ENABLED = false;

    static boolean isStrictModeEnabled() {
        return STRICT_MODE_ENABLED;
    }

    public static int getScreenWidth() {
        return screenWidth;
    }

    public static int getScreenHeight() {
        return screenHeight;
    }
    
    /**
     * Either 8 or 6, set once in onCreate from the screen width and density.
     */
    public static float cellSizeDp;

    @Override
    public void onCreate() {
        super.onCreate();

        if (isMainProcess) {
            Statistics.getInstance().init(this);

            AppGlobals.packageName = getPackageName();

            // The mask keeps only the size-class bits of screenLayout, so the comparisons below
            // ignore the long and layout-direction bits.
            int screenSize = getResources().getConfiguration().screenLayout &
                    Configuration.SCREENLAYOUT_SIZE_MASK;
            sIsScreenLarge = screenSize == Configuration.SCREENLAYOUT_SIZE_LARGE ||
                    screenSize == Configuration.SCREENLAYOUT_SIZE_XLARGE;

            if (sIsScreenLarge) {
            	LargeScreenManager.init(this);
            }
            sScreenDensity = getResources().getDisplayMetrics().density;
            screenWidth = getResources().getDisplayMetrics().widthPixels;
            screenHeight = getResources().getDisplayMetrics().heightPixels;
            screenDensityDpi = getResources().getDisplayMetrics().densityDpi;
            Log.i("app","sIsScreenLarge="+sIsScreenLarge+" sScreenDensity="+sScreenDensity+" sScreenWidth="+screenWidth+" sScreenHeight="+screenHeight);
            
            // Only wide or dense screens get the larger cell: a 1080 px wide screen, or any screen
            // at density 3.0, gives 8; a 720 px screen at density 2.0 falls to the other branches,
            // which all give 6.
            if(screenWidth > 1000 || sScreenDensity >= 3.0) {
            cellSizeDp = 8.0f;
            } else if(screenDensityDpi == DisplayMetrics.DENSITY_HIGH) {
            cellSizeDp = 6.0f;
            } else if(screenDensityDpi == DisplayMetrics.DENSITY_MEDIUM) {
            cellSizeDp = 6.0f;
            } else if(screenDensityDpi == DisplayMetrics.DENSITY_LOW) {
            cellSizeDp = 6.0f;
            } else{
            cellSizeDp = 6.0f;
            }
						
			AppSettings.load(this);
            // The cache is created before AppReceiver, which receives it.
            iconCache = new IconCache(this);
            
            ThemeManager.getInstance();
            ThemeManager.loadTheme(this);
            
            appReceiver = new AppReceiver(this, iconCache);
            IconNameCache.INSTANCE.populate();
            // The adapt configuration reaches the icon cache only when the registry holds entries;
            // the provider's onCreate fills the registry before this runs.
            if (!AdaptConfigRegistry.INSTANCE.isEmpty()) {
                iconCache.setAdaptConfig(AdaptConfigRegistry.INSTANCE);
            }

            activities = new ArrayList<Activity>();

            IntentFilter packageFilter = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
            packageFilter.addAction(Intent.ACTION_PACKAGE_REMOVED);
            packageFilter.addAction(Intent.ACTION_PACKAGE_CHANGED);
            // Package broadcasts carry a package: URI as data, so without this scheme the filter
            // would match none of them.
            packageFilter.addDataScheme("package");
            // The same receiver is registered under four filters; the single unregisterReceiver in
            // onTerminate removes all of them.
            registerReceiver(appReceiver, packageFilter);
        
            IntentFilter externalFilter = new IntentFilter();
            externalFilter.addAction(Intent.ACTION_EXTERNAL_APPLICATIONS_AVAILABLE);
            externalFilter.addAction(Intent.ACTION_EXTERNAL_APPLICATIONS_UNAVAILABLE);
            externalFilter.addAction(Intent.ACTION_LOCALE_CHANGED);
            registerReceiver(appReceiver, externalFilter);

            IntentFilter searchBarFilter = new IntentFilter();
            searchBarFilter.addAction("android.search.action.GLOBAL_SEARCH_ACTIVITY_CHANGED");
            registerReceiver(appReceiver, searchBarFilter);
            
                IntentFilter searchablesFilter = new IntentFilter();
                searchablesFilter.addAction("android.search.action.SEARCHABLES_CHANGED");
                registerReceiver(appReceiver, searchablesFilter);
            
            if (!DeviceCapabilities.isTablet()) {
                AppSettings appSettings = AppSettings.getInstance();
                if (null != appSettings) {
                    if (appSettings.isLockEnabled()) {
                        KeyguardHelper.handleKeyguard(this);
                    }
                }
            }
        }
    }

    public final void addActivity(Activity activity) {
        activities.add(activity);
    }

    public final void removeActivity(Activity activity) {
        activities.remove(activity);
    }
    
    public final void finishAllActivities() {
        for(Activity activity: activities) {
            if (null!=activity) {
                activity.finish();
            }
        }
        activities.clear();
    }

    public final Launcher getLauncher() {
        // Returns the first Launcher in list order, or null when none is registered, which the
        // shortcut receiver treats as the app not running.
        for(Activity activity: activities) {
            if  (activity instanceof Launcher ) {
                return ((Launcher)activity);
            }
        }
        return null;
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        if (isMainProcess) {
            // Teardown mirrors onCreate: the receiver registrations and the activity list exist
            // only in the main process.
            unregisterReceiver(appReceiver);
            finishAllActivities();
        }
        if (!DeviceCapabilities.isTablet() && null != AppSettings.getInstance()) {
            KeyguardHelper.handleKeyguard(this);
        }
        // Ends the whole process after teardown, so static state such as the screen metrics and
        // the themed flag does not survive.
        System.exit(0);
    }

    /**
     * Points the model's callbacks at the given Launcher and hands the model back, so the Launcher
     * and the model share one AppReceiver.
     */
    final AppReceiver attachLauncher(Launcher launcher) {
        appReceiver.setCallbacks(launcher);
        return appReceiver;
    }

    public final IconCache getIconCache() {
        return iconCache;
    }

    public final AppReceiver getAppReceiver() {
        return appReceiver;
    }

    LauncherProvider provider;
    
    final void attachProvider(LauncherProvider provider) {
        // True only when the provider runs with this very application object as its context; in
        // any other process the onCreate setup is skipped.
        isMainProcess = this == provider.getContext();
        this.provider = provider;
    }

    public final LauncherProvider getProvider() {
        return provider;
    }

    public static boolean isScreenLarge() {
        return sIsScreenLarge;
    }

    public static float getScreenDensity() {
        return sScreenDensity;
    }

    /** Horizontal part of the screen's aspect ratio, for crop requests. */
    public static int getAspectX() {
        // Pixel sizes are returned as they are: 1080 by 1920 asks for a 1080:1920 crop, not a
        // reduced ratio.
        return screenWidth;
    }

    /** Vertical part of the screen's aspect ratio, for crop requests. */
    public static int getAspectY() {
        return screenHeight;
    }

    public final void setForeground(boolean foreground) {
        isForeground = foreground;
    }
    
    public static void onLauncherResumed() {
        if (sIsScreenLarge) {
            LargeScreenManager.getInstance().onResume();
        }
    }

    public static void onLauncherPaused() {
        if (sIsScreenLarge) {
            LargeScreenManager.getInstance().onPause();
        }
    }


    /** Set between beginThemedResources and endThemedResources. */
    private static boolean servingThemedResources;

    /** Whether the current theme brings its own drawables. */
    public static boolean isCustomThemeEnabled() {
        Theme theme = ThemeManager.getCurrent();
        return theme != null && theme.isCustomizable();
    }

    /** Starts serving the current theme's copies of drawables. */
    public static void beginThemedResources() {
        servingThemedResources = true;
    }

    /** Stops serving the theme's drawables. */
    public static void endThemedResources() {
        servingThemedResources = false;
    }

    /**
     * The resources an activity reads through: between beginThemedResources and
     * endThemedResources, a view of base that takes the theme's copy of a drawable.
     */
    public static Resources themedResources(Resources base) {
        // A new wrapper is made on each call while the flag is set, so a caller holding an earlier
        // result keeps whatever it got at that time.
        return servingThemedResources ? new ThemedResources(base) : base;
    }
}
