/*
 * Static helpers with a little shared state: a cached thread pool for background work, the
 * navigation-bar flag filled by AppUtils.init or by the first hasNavigationBar call, and two fixed
 * flags. Many methods are aliases of one implementation (dpToPx, setupWindow, animateBackground,
 * getFolderType, runTask, reportEvent), so changing the implementation changes every alias. The
 * quick-settings methods read and write system services and Settings tables directly. Several
 * branch on API level and open a settings screen where the platform no longer lets an app change
 * the value. The view helpers must run on the main thread.
 */
package com.bribevex.app;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.location.LocationManager;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;

import com.bribevex.app.recommend.RecommendManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Static helpers of the desktop: dp/px, screen and navigation bar, window style, view fades, the
 * folder backdrop, the system settings behind the quick-settings tiles, recommend keys and
 * reports, and background runs.
 */
public final class DesktopUtils {
    private static final String TAG = "DesktopUtils";

    /** Background runs of recommend loads and refreshes. */
    private static final ExecutorService TASKS = Executors.newCachedThreadPool();

    /** Null until computed; AppUtils.init sets it from the launcher's window. */
    static Boolean navigationBar;

    /** Taller icon reflections; no setting turns it on. */
    private static boolean tallReflections = false;

    /** Compatibility mode for devices that mis-draw folder transitions; no setting turns it on. */
    private static boolean compatMode = false;

    private DesktopUtils() {
    }

    // ---- dp and screen ----

    public static int dpToPx(int dp) {
        // Uses the system resources' density, so no context is needed, e.g. 25 dp at density 1.5
        // gives 37.5, which rounds to 38 px.
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }

    public static int dipToPx(int dp) {
        return dpToPx(dp);
    }

    public static int dipToPixel(int dp) {
        return dpToPx(dp);
    }

    public static int getScreenWidth(Context context) {
        // Width in px for the current orientation, read from the context's resources; it changes
        // on rotation.
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * Height of the part of the window not covered by system bars or the keyboard.
     */
    public static int getWindowHeight(View view) {
        Rect frame = new Rect();
        view.getWindowVisibleDisplayFrame(frame);
        return frame.height();
    }

    // ---- navigation bar and window style ----

    /**
     * Whether the device shows a soft navigation bar: the framework's own setting, or no hardware
     * back key when the setting is absent.
     */
    public static boolean hasNavigationBar() {
        if (navigationBar == null) {
            Resources res = Resources.getSystem();
            // Looks the framework's internal bool up by name, and id 0 means the platform does not
            // define it. The result is cached, so later changes to the device are not seen.
            int id = res.getIdentifier("config_showNavigationBar", "bool", "android");
            navigationBar = id != 0 ? res.getBoolean(id) : !KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_BACK);
        }
        return navigationBar;
    }

    /**
     * Height of the navigation bar in px, 0 when the platform defines none.
     */
    public static int getNavigationBarHeight(Context context) {
        Resources res = context.getResources();
        int id = res.getIdentifier("navigation_bar_height", "dimen", "android");
        // Returns 0 rather than throwing when the platform does not define the dimension.
        return id != 0 ? res.getDimensionPixelSize(id) : 0;
    }

    /**
     * True when windows styled by {@link #setupWindow} draw under a navigation bar, so content
     * needs the bar's height as bottom padding.
     */
    public static boolean isNavigationBarTranslucent() {
        // API 19 is the level that added FLAG_TRANSLUCENT_NAVIGATION, the same cut-off setupWindow
        // uses; a device without a bar gets false.
        return Build.VERSION.SDK_INT >= 19 && hasNavigationBar();
    }

    public static boolean BackgroundSupport() {
        // Alias of isNavigationBarTranslucent.
        return isNavigationBarTranslucent();
    }

    /**
     * Lets the window draw under a translucent navigation bar (Android 4.4 on). Call before
     * setContentView.
     */
    public static void setupWindow(Activity activity) {
        if (Build.VERSION.SDK_INT >= 19) {
            // Below API 19 nothing is added, and content is laid out above the bar as usual.
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
    }

    public static void applyWindowStyle(Activity activity) {
        // Alias of setupWindow, with the same call-before-setContentView rule.
        setupWindow(activity);
    }

    public static void applyActivityStyle(Activity activity) {
        // Alias of setupWindow.
        setupWindow(activity);
    }

    // ---- storage and bitmaps ----

    public static boolean isSdCardMounted() {
        // True only for read-write media; read-only mounted storage gives false.
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * Writes the bitmap as PNG to dir/name, creating dir. Failures are logged.
     */
    public static void saveBitmap(String dir, String name, Bitmap bitmap) {
        File folder = new File(dir);
        // The mkdirs result is not checked: if the folder cannot be made, opening the stream
        // throws FileNotFoundException, which the catch below logs.
        folder.mkdirs();
        OutputStream out = null;
        try {
            out = new FileOutputStream(new File(folder, name));
            // PNG is lossless, so the quality value 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            Log.e(TAG, "saveBitmap " + dir + "/" + name, e);
        } finally {
            if (out != null) {
                try {
                    // Closing in finally releases the file handle even when writing fails.
                    out.close();
                } catch (IOException ignored) {
                    // nothing left to do
                }
            }
        }
    }

    public static Bitmap scaleBitmap(Bitmap bitmap, int width, int height) {
        // Filtering smooths the scaled result. The caller keeps ownership of the source bitmap.
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }

    // ---- view visibility ----

    public static void setFadeVisibility(Activity activity, View view, boolean visible) {
        // ms 0 takes fade's immediate branch.
        setFadeVisibility(activity, view, visible, 0);
    }

    /**
     * Shows or hides the view, fading its alpha over ms (at once when ms is 0).
     */
    public static void setFadeVisibility(Activity activity, View view, boolean visible, int ms) {
        // A hidden view becomes INVISIBLE, so it keeps its layout space.
        fade(view, visible, ms, View.INVISIBLE);
    }

    /**
     * Shows or hides the view with the platform's fade animation.
     */
    public static void setViewVisible(Context context, View view, boolean visible) {
        // GONE, unlike fade's INVISIBLE, frees the view's layout space.
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
        view.startAnimation(AnimationUtils.loadAnimation(context,
                visible ? android.R.anim.fade_in : android.R.anim.fade_out));
    }

    /**
     * Shows or hides the status bar while the view is shown.
     */
    public static void setSystemUiVisible(Context context, View view, boolean visible) {
        // setSystemUiVisibility replaces every system UI flag on the view, so showing also clears
        // any other flag set there.
        view.setSystemUiVisibility(visible ? View.SYSTEM_UI_FLAG_VISIBLE : View.SYSTEM_UI_FLAG_FULLSCREEN);
    }

    private static void fade(final View view, final boolean visible, int ms, final int hiddenState) {
        // An end action of ViewPropertyAnimator runs only when the animation completes normally.
        // Cancelling here drops a pending fade-out's end action, so it cannot hide a view this
        // call shows.
        view.animate().cancel();
        if (ms <= 0) {
            // Alpha is reset because the cancel can leave the view half faded.
            view.setAlpha(1f);
            view.setVisibility(visible ? View.VISIBLE : hiddenState);
            return;
        }
        if (visible) {
            // A view that is already visible fades from its current alpha, so showing it during a
            // fade-out turns back smoothly instead of jumping to 0.
            if (view.getVisibility() != View.VISIBLE) {
                view.setAlpha(0f);
                view.setVisibility(View.VISIBLE);
            }
            view.animate().alpha(1f).setDuration(ms);
        } else {
            // Visibility changes only after alpha reaches 0. Alpha then goes back to 1, so a later
            // plain setVisibility shows the view opaque.
            view.animate().alpha(0f).setDuration(ms).withEndAction(new Runnable() {
                @Override
                public void run() {
                    view.setVisibility(hiddenState);
                    view.setAlpha(1f);
                }
            });
        }
    }

    // ---- folder backdrop ----

    /** Dim laid on the background of the view behind an open folder. */
    static final int FOLDER_DIM_COLOR = 0x66000000;

    /**
     * Dims the background of the view behind an open folder (restore false) or clears it again
     * (restore true), at once. The view itself stays shown.
     */
    public static void updateBackground(Context context, View backdrop, boolean restore) {
        // ms 0 takes animateBackground's immediate branch.
        animateBackground(context, backdrop, restore, 0);
    }

    /**
     * As {@link #updateBackground}, fading over ms.
     */
    public static void animateBackground(Context context, final View backdrop, boolean restore, int ms) {
        // A new drawable on each call, so a later call's dim replaces an earlier one on the view.
        final ColorDrawable dim = new ColorDrawable(FOLDER_DIM_COLOR);
        if (ms <= 0) {
            // Immediate case: the dim is set or the background removed, with no animation.
            backdrop.setBackgroundDrawable(restore ? null : dim);
            return;
        }
        backdrop.setBackgroundDrawable(dim);
        // Alpha runs 0 to 255 to dim and 255 to 0 to clear. ColorDrawable.setAlpha scales the
        // colour's own alpha, so 255 gives the full dim colour and 0 gives nothing.
        ValueAnimator fadeAnim = ValueAnimator.ofInt(restore ? 255 : 0, restore ? 0 : 255).setDuration(ms);
        fadeAnim.addUpdateListener(animation -> dim.setAlpha((Integer) animation.getAnimatedValue()));
        if (restore) {
            fadeAnim.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    // Clears only if no later call has put another background on the view, so an
                    // overlapping dim is not wiped out when this restore ends.
                    if (backdrop.getBackground() == dim) {
                        backdrop.setBackgroundDrawable(null);
                    }
                }
            });
        }
        fadeAnim.start();
    }

    public static void restoreView(Context context, View backdrop, boolean restore, int ms) {
        // Alias of animateBackground.
        animateBackground(context, backdrop, restore, ms);
    }

    // ---- feature flags ----

    /**
     * Icon shadows are blurred except on low-memory devices.
     */
    public static boolean isBlurSupported() {
        AppSettings settings = AppSettings.getInstance();
        // Without a loaded store, or below API 19 where isLowRamDevice does not exist, blur counts
        // as supported.
        if (settings == null || Build.VERSION.SDK_INT < 19) {
            return true;
        }
        android.app.ActivityManager am = (android.app.ActivityManager) settings.getContext()
                .getSystemService(Context.ACTIVITY_SERVICE);
        // A missing ActivityManager also counts as supported.
        return am == null || !am.isLowRamDevice();
    }

    public static boolean isTallReflectionEnabled() {
        // Always false, because the private field is never assigned after its initialiser.
        return tallReflections;
    }

    public static boolean isCompatModeEnabled() {
        // Always false for the same reason.
        return compatMode;
    }

    // ---- quick-settings toggles ----

    public static boolean isWifiEnabled(Context context) {
        return wifi(context).isWifiEnabled();
    }

    public static void setWifiEnabled(Context context, boolean enabled) {
        wifi(context).setWifiEnabled(enabled);
    }

    private static WifiManager wifi(Context context) {
        // Goes through the application context, so the WifiManager holds no activity.
        return (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    }

    /**
     * Mobile data through TelephonyManager (Android 8 on) or the hidden ConnectivityManager
     * member before it.
     */
    public static boolean isMobileDataEnabled(Context context) {
        // The API 26 branch is outside the try, so its exceptions reach the caller.
        if (Build.VERSION.SDK_INT >= 26) {
            return ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).isDataEnabled();
        }
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            // Reflective call; any failure, such as a missing method or denied access, is logged
            // and reads as off.
            return (Boolean) ConnectivityManager.class.getMethod("getMobileDataEnabled").invoke(cm);
        } catch (Exception e) {
            Log.w(TAG, "getMobileDataEnabled", e);
            return false;
        }
    }

    public static void setMobileDataEnabled(Context context, boolean enabled) {
        try {
            if (Build.VERSION.SDK_INT >= 26) {
                ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).setDataEnabled(enabled);
            } else {
                ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                // Reflective call; failures are logged and the data state stays as it was.
                ConnectivityManager.class.getMethod("setMobileDataEnabled", boolean.class).invoke(cm, enabled);
            }
        } catch (Exception e) {
            // needs MODIFY_PHONE_STATE, which only system apps hold
            Log.w(TAG, "setMobileDataEnabled", e);
        }
    }

    public static boolean isAirplaneModeOn(Context context) {
        ContentResolver cr = context.getContentResolver();
        // From API 17 the setting lives in Settings.Global; the Settings.System name is read only
        // on older devices.
        if (Build.VERSION.SDK_INT >= 17) {
            return Settings.Global.getInt(cr, Settings.Global.AIRPLANE_MODE_ON, 0) != 0;
        }
        return Settings.System.getInt(cr, Settings.System.AIRPLANE_MODE_ON, 0) != 0;
    }

    /**
     * Before Android 4.2 writes the setting and announces it; later only the system may, so the
     * airplane-mode settings screen opens instead.
     */
    public static void setAirplaneMode(Context context, boolean on) {
        if (Build.VERSION.SDK_INT < 17) {
            Settings.System.putInt(context.getContentResolver(), Settings.System.AIRPLANE_MODE_ON, on ? 1 : 0);
            Intent intent = new Intent(Intent.ACTION_AIRPLANE_MODE_CHANGED);
            // The state extra carries the new mode to receivers of the broadcast.
            intent.putExtra("state", on);
            context.sendBroadcast(intent);
        } else {
            startSettings(context, Settings.ACTION_AIRPLANE_MODE_SETTINGS);
        }
    }

    public static boolean isBluetoothEnabled() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // A device without Bluetooth has no adapter and reads as off.
        return adapter != null && adapter.isEnabled();
    }

    public static void setBluetoothEnabled(boolean enabled) {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // Without an adapter the call does nothing.
        if (adapter != null) {
            if (enabled) {
                adapter.enable();
            } else {
                adapter.disable();
            }
        }
    }

    /** Master account sync. */
    public static boolean isSyncEnabled() {
        return ContentResolver.getMasterSyncAutomatically();
    }

    public static void setSyncEnabled(boolean enabled) {
        ContentResolver.setMasterSyncAutomatically(enabled);
    }

    public static boolean isGpsEnabled(Context context) {
        // Checks only the GPS provider; network location is not considered.
        return ((LocationManager) context.getSystemService(Context.LOCATION_SERVICE))
                .isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    /**
     * Before Android 4.4 flips the GPS provider; later opens the location settings screen.
     */
    public static void toggleGps(Context context) {
        if (Build.VERSION.SDK_INT < 19) {
            // Flips the current state, so two quick calls put it back where it started.
            Settings.Secure.setLocationProviderEnabled(context.getContentResolver(),
                    LocationManager.GPS_PROVIDER, !isGpsEnabled(context));
        } else {
            startSettings(context, Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        }
    }

    public static boolean isAutoRotateEnabled(Context context) {
        // 1 means auto-rotate is on; a missing setting reads as 0, off.
        return Settings.System.getInt(context.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0) == 1;
    }

    public static void setAutoRotate(Context context, boolean enabled) {
        // Writing Settings.System needs the WRITE_SETTINGS permission; without it the platform
        // throws SecurityException, and nothing here catches it.
        Settings.System.putInt(context.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, enabled ? 1 : 0);
    }

    /** 0 silent, 1 vibrate, 2 normal. */
    public static int getRingerMode(Context context) {
        return audio(context).getRingerMode();
    }

    public static void setRingerMode(Context context, int mode) {
        audio(context).setRingerMode(mode);
    }

    private static AudioManager audio(Context context) {
        return (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    }

    /** Screen-off timeout in ms. */
    public static int getScreenTimeout(Context context) {
        // 30000 ms, that is 30 seconds, when the setting is missing.
        return Settings.System.getInt(context.getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, 30000);
    }

    public static void setScreenTimeout(Context context, int ms) {
        Settings.System.putInt(context.getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, ms);
    }

    /** System brightness 0..255. */
    public static int getBrightness(Context context) {
        // 255, full brightness, when the setting is missing.
        return Settings.System.getInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 255);
    }

    /** 0 manual, 1 automatic. */
    public static int getBrightnessMode(Context context) {
        return Settings.System.getInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE,
                Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
    }

    /**
     * Turns on automatic brightness and lets the window follow it.
     */
    public static void startAutoBrightness(Activity activity) {
        Settings.System.putInt(activity.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE,
                Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC);
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        // Clearing the window's override hands brightness back to the system, so the automatic
        // level shows in this window at once.
        lp.screenBrightness = WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE;
        activity.getWindow().setAttributes(lp);
    }

    public static void stopAutoBrightness(Context context) {
        // Any window override stays in place, so an activity that called setActivityBrightness
        // keeps that level until it changes it.
        Settings.System.putInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE,
                Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
    }

    /**
     * Sets this window's brightness (0..255) at once, ahead of the system setting.
     */
    public static void setActivityBrightness(Activity activity, int brightness) {
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        // Maps 0..255 onto the window's 0..1 scale, e.g. 128 gives about 0.502 and 255 gives 1.0.
        lp.screenBrightness = brightness / 255f;
        activity.getWindow().setAttributes(lp);
    }

    public static void saveBrightness(ContentResolver resolver, int brightness) {
        Uri uri = Settings.System.getUriFor(Settings.System.SCREEN_BRIGHTNESS);
        Settings.System.putInt(resolver, Settings.System.SCREEN_BRIGHTNESS, brightness);
        // Notifies content observers registered on the brightness uri, so they read the new value.
        resolver.notifyChange(uri, null);
    }

    private static void startSettings(Context context, String action) {
        try {
            // NEW_TASK lets a non-activity context, such as the application context, start the
            // screen.
            context.startActivity(new Intent(action).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        } catch (ActivityNotFoundException e) {
            // A device without that settings screen only produces a log line.
            Log.w(TAG, "no screen for " + action);
        }
    }

    // ---- recommend keys, reports and background runs ----

    /**
     * A folder's category key in the one form the recommend requests, the store and the reports
     * use; null becomes "".
     */
    public static String getFolderType(String categoryKey) {
        // Any non-null key passes through unchanged; only null is changed, to the empty string.
        return categoryKey == null ? "" : categoryKey;
    }

    public static String toRequestKey(String categoryKey) {
        // Alias of getFolderType, so request keys stay the same as stored keys and report types.
        return getFolderType(categoryKey);
    }

    public static String getRecommendKey(String categoryKey) {
        // Alias of getFolderType.
        return getFolderType(categoryKey);
    }

    /**
     * Records a recommend event: code 4 no data, 5 added, 6 failed or dropped, 7 clicked; type
     * "1" is the desktop, anything else a folder type. It is logged and sent to the recommend
     * server.
     */
    public static void reportEvent(Context context, String appId, String code, String type) {
        Log.i(TAG, "recommend report appId=" + appId + " code=" + code + " type=" + type);
        RecommendManager.report(context, appId, code, type);
    }

    public static void reportRecommendEvent(Context context, String appId, String code, String key) {
        // Alias of reportEvent; the key goes in as the report type.
        reportEvent(context, appId, code, key);
    }

    public static void runTask(Runnable task) {
        // Returns at once and the task runs on a pool thread, so it must not touch views directly,
        // and its exceptions stay on that thread.
        TASKS.execute(task);
    }

    public static void startSync(Runnable sync) {
        // Alias of runTask.
        runTask(sync);
    }

    public static void executeTask(Runnable task) {
        // Alias of runTask.
        runTask(task);
    }

    // ---- home and database ----

    /**
     * Called when the favorites table is created afresh: folder ids start again, so the folder
     * background choices stored by id are dropped.
     */
    public static void onDatabaseCreated(Context context) {
        // load runs first so that getInstance is not null here, whichever caller opens the store
        // first; if the store is already open it is kept.
        AppSettings.load(context);
        AppSettings.getInstance().clearFolderBackgrounds();
    }

    /**
     * Tells observers of the favorites (the running launcher) that the desktop changed.
     */
    public static void refreshHome() {
        // Without a loaded store there is no context, so nothing is notified.
        AppSettings settings = AppSettings.getInstance();
        if (settings != null) {
            Context context = settings.getContext();
            // The uri is the package name plus ".settings/favorites"; observers registered on it
            // are told the desktop data changed.
            context.getContentResolver().notifyChange(
                    Uri.parse("content://" + context.getPackageName() + ".settings/favorites"), null);
        }
    }

    /**
     * Whether the user has chosen a default home app (the HOME intent resolves to an app, not to
     * the chooser).
     */
    public static boolean isHomeSet(Context context) {
        ResolveInfo info = resolveHome(context);
        // With no default chosen, resolution lands on the system's chooser, whose package is
        // "android", and that case counts as not set.
        return info != null && info.activityInfo != null && !"android".equals(info.activityInfo.packageName);
    }

    static ResolveInfo resolveHome(Context context) {
        Intent home = new Intent(Intent.ACTION_MAIN);
        home.addCategory(Intent.CATEGORY_HOME);
        // MATCH_DEFAULT_ONLY keeps only activities that take the default category, which is how
        // the user's chosen home is found.
        return context.getPackageManager().resolveActivity(home, android.content.pm.PackageManager.MATCH_DEFAULT_ONLY);
    }
}
