/*
 * Reads and writes launcher state in the AppSettings singleton, fetched again on every call. Some
 * values use their own keys with the defaults given here, and the rest forward to AppSettings'
 * named accessors.
 */
package com.bribevex.app;

/**
 * The launcher activity's view of {@link AppSettings}: the same store and the same values under
 * the names Launcher uses (wallpaper luminance = wallpaper brightness, live wallpaper path = live
 * wallpaper, prompt count = clean count). Holds no value of its own.
 */
public final class LauncherPrefs {
    /**
     * Created eagerly; every caller shares this one instance.
     */
    private static final LauncherPrefs INSTANCE = new LauncherPrefs();

    private LauncherPrefs() {
    }

    public static LauncherPrefs getInstance() {
        return INSTANCE;
    }

    private static AppSettings store() {
        return AppSettings.getInstance();
    }

    public String getVersionName() {
        // Null until a version name has been recorded.
        return store().getString("version_name", null);
    }

    /**
     * Records the version name now installed.
     */
    public void onVersionChanged(String oldName, String newName) {
        store().setString("version_name", newName);
    }

    public int getVersionCode() {
        // 0 until a code has been recorded, so a first run reads 0.
        return store().getInt("version_code", 0);
    }

    /**
     * Records the version code now installed.
     */
    public void onVersionCodeChanged(int oldCode, int newCode) {
        store().setInt("version_code", newCode);
    }

    public boolean isSearchBarShown() {
        // Defaults to shown when never set.
        return store().getBoolean("search_bar_shown", true);
    }

    public void setSearchBarShown(boolean shown) {
        store().setBoolean("search_bar_shown", shown);
    }

    /**
     * The restart flag set by {@link com.bribevex.app.launcher.DeviceCapabilities#markRestart}.
     */
    public boolean isPendingRestart() {
        // Defaults to false, so a fresh store has no restart pending.
        return store().getBoolean("pending_restart", false);
    }

    public void setPendingRestart(boolean pending) {
        store().setBoolean("pending_restart", pending);
    }

    public boolean isWelcomeShown() {
        return store().getBoolean("welcome_shown", false);
    }

    public void setWelcomeShown() {
        // Can only set the flag to true; nothing in this class clears it.
        store().setBoolean("welcome_shown", true);
    }

    public boolean shouldReportDefault() {
        // Starts true, and markDefaultReported turns it false; nothing in this class sets it back.
        return store().getBoolean("report_default", true);
    }

    public void markDefaultReported() {
        store().setBoolean("report_default", false);
    }

    public boolean isLiveWallpaperEnabled() {
        // The enabled flag and the path are separate values in AppSettings, and clearLiveWallpaper
        // and clearLiveWallpaperPath forward to separate calls.
        return store().isLiveWallpaperEnabled();
    }

    public String getLiveWallpaperPath() {
        return store().getLiveWallpaper();
    }

    public void clearLiveWallpaper() {
        store().clearLiveWallpaper();
    }

    public void clearLiveWallpaperPath() {
        store().clearLiveWallpaperPath();
    }

    public float getWallpaperLuminance() {
        return store().getWallpaperBrightness();
    }

    public boolean isBlurEnabled() {
        return store().isBlurEnabled();
    }

    public int getPromptCount() {
        // Stored as the clean count in AppSettings, so setting either changes both.
        return store().getCleanCount();
    }

    public void setPromptCount(int count) {
        store().setCleanCount(count);
    }

    public boolean isAlertWindowCheckEnabled() {
        // Defaults to enabled, and no setter for it is in this class.
        return store().getBoolean("alert_window_check", true);
    }
}
