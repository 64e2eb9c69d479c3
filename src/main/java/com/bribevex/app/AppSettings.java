/*
 * Process-wide preferences singleton over one SharedPreferences file. load() creates it once from
 * the application context, and getInstance() returns it. Typed getters and setters read and write
 * fixed keys, and every getter supplies its own default, so a fresh install reads those defaults
 * until a setter runs. Setters use apply, so a read straight after a write sees the new value in
 * memory before it reaches disk. The package-private generic accessors let LauncherPrefs use its
 * own keys in the same file.
 */
package com.bribevex.app;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The one settings store of the launcher, kept in the default preferences file
 * ({@code <package>_preferences}, the file the settings screens also write). {@link LauncherPrefs}
 * is the same store under another name. Setters apply at once; {@link #save()} waits until every
 * pending write is on disk.
 */
public final class AppSettings {
    /**
     * Written only inside the synchronized load; getInstance reads it without taking the lock.
     */
    private static AppSettings instance;

    private final Context context;
    private final SharedPreferences prefs;

    private AppSettings(Context context) {
        // Prefers the application context, so the singleton holds no activity; when there is none,
        // the given context is used.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.prefs = this.context.getSharedPreferences(this.context.getPackageName() + "_preferences",
                Context.MODE_PRIVATE);
    }

    /**
     * Opens the store. The provider and the application both call it; the second call keeps the
     * first instance.
     */
    public static synchronized void load(Context context) {
        // The check runs under the class lock, so two threads loading at once still create only
        // one instance; the context of any later call is ignored.
        if (instance == null) {
            instance = new AppSettings(context);
        }
    }

    /**
     * Null until {@link #load(Context)} has run.
     */
    public static AppSettings getInstance() {
        return instance;
    }

    /**
     * The application context the store was loaded with.
     */
    public Context getContext() {
        return context;
    }

    /**
     * Blocks until the writes queued by the setters are on disk.
     */
    public void save() {
        prefs.edit().commit();
    }

    private void putBoolean(String key, boolean value) {
        // Each setter opens its own editor; apply updates memory at once and writes to disk in the
        // background.
        prefs.edit().putBoolean(key, value).apply();
    }

    private void putInt(String key, int value) {
        prefs.edit().putInt(key, value).apply();
    }

    private void putString(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }

    // ---- first run, sorting, effects ----

    public boolean isFirstRun() {
        // Defaults to true, so a fresh install reports a first run until clearFirstRun stores
        // false.
        return prefs.getBoolean("first_run", true);
    }

    public void clearFirstRun() {
        putBoolean("first_run", false);
    }

    /**
     * "sort_by_install_after" (new apps at the end) unless another mode was stored.
     */
    public String getSortMode() {
        return prefs.getString("sort_mode", "sort_by_install_after");
    }

    public String getEffect(String def) {
        // The caller chooses the fallback, so screens can fall back to different effects while
        // sharing one key.
        return prefs.getString("page_effect", def);
    }

    public void setEffect(String effect) {
        putString("page_effect", effect);
    }

    /**
     * The page transition is the effect chosen in the effect settings.
     */
    public String getPageTransition(String def) {
        return getEffect(def);
    }

    // ---- appearance ----

    public boolean isAnimationEnabled() {
        return prefs.getBoolean("menu_animation", true);
    }

    public boolean isBlurEnabled() {
        // False by default. It is separate from DesktopUtils.isBlurSupported, which checks the
        // device rather than the user's choice.
        return prefs.getBoolean("blur_enabled", false);
    }

    public void setBlurEnabled(boolean enabled) {
        putBoolean("blur_enabled", enabled);
    }

    public boolean isWallpaperScrollEnabled() {
        return prefs.getBoolean("wallpaper_scroll", true);
    }

    public void setWallpaperScrollEnabled(boolean enabled) {
        putBoolean("wallpaper_scroll", enabled);
    }

    public boolean isNewFeatureTipPending() {
        // True until markNewFeatureTipShown stores false; hasNewFunction reads the same flag.
        return prefs.getBoolean("new_feature_tip", true);
    }

    public void markNewFeatureTipShown() {
        putBoolean("new_feature_tip", false);
    }

    /**
     * A new function is one whose tip the user has not seen yet.
     */
    public boolean hasNewFunction() {
        return isNewFeatureTipPending();
    }

    /**
     * Set by an update check; the program has none, so this stays false.
     */
    public boolean hasNewVersion() {
        return prefs.getBoolean("has_new_version", false);
    }

    /**
     * Mean wallpaper luminance 0..255, written by the wallpaper colour task.
     */
    public void setWallpaperBrightness(float brightness) {
        // Stored as a float rather than an int, so a fractional mean such as 127.5 is kept.
        prefs.edit().putFloat("wallpaper_luminance", brightness).apply();
    }

    public float getWallpaperBrightness() {
        // Falls back to 0, the darkest value, until the colour task has written one.
        return prefs.getFloat("wallpaper_luminance", 0f);
    }

    // ---- live wallpaper ----

    public boolean isLiveWallpaperEnabled() {
        return prefs.getBoolean("live_wallpaper_enabled", false);
    }

    public void clearLiveWallpaper() {
        // Clears only the flag; the stored path stays until clearLiveWallpaperPath removes it.
        putBoolean("live_wallpaper_enabled", false);
    }

    /**
     * Path of the live-wallpaper config, null when none is stored.
     */
    public String getLiveWallpaper() {
        return prefs.getString("live_wallpaper_path", null);
    }

    public void clearLiveWallpaperPath() {
        // Removes the key, so getLiveWallpaper returns its null default again.
        prefs.edit().remove("live_wallpaper_path").apply();
    }

    // ---- search, theme, counters ----

    /**
     * Index of the web search engine, 0..2.
     */
    public int getSearchEngine() {
        // 0, the first engine, when nothing is stored.
        return prefs.getInt("search_engine", 0);
    }

    public void setSearchEngine(int index) {
        putInt("search_engine", index);
    }

    public boolean isThemeChangePending() {
        // False until a setter stores true; it stays set until it is stored false again.
        return prefs.getBoolean("theme_change_pending", false);
    }

    public void setThemeChangePending(boolean pending) {
        putBoolean("theme_change_pending", pending);
    }

    /**
     * One counter for memory cleans and launcher prompts (0, 1, 2, then back to 0).
     */
    public int getCleanCount() {
        return prefs.getInt("prompt_count", 0);
    }

    public void setCleanCount(int count) {
        putInt("prompt_count", count);
    }

    // ---- keyguard, privacy, grid ----

    /**
     * EmergencyType value; 1 (no emergency) by default.
     */
    public int getEmergencyTypeValue() {
        return prefs.getInt("emergency_type", 1);
    }

    public void setEmergencyTypeValue(int value) {
        putInt("emergency_type", value);
    }

    public boolean isKeyguardWallpaperEnabled() {
        return prefs.getBoolean("keyguard_wallpaper", false);
    }

    public void setKeyguardWallpaperEnabled(boolean enabled) {
        putBoolean("keyguard_wallpaper", enabled);
    }

    public boolean isLockEnabled() {
        return prefs.getBoolean("lock_enabled", false);
    }

    public void setLockEnabled(boolean enabled) {
        putBoolean("lock_enabled", enabled);
    }

    public boolean useLargeGrid() {
        return prefs.getBoolean("large_grid", false);
    }

    /**
     * Empty or null when no privacy password is set.
     */
    public String getPrivacyPassword() {
        return prefs.getString("privacy_password", null);
    }

    public void setPrivacyPassword(String password) {
        putString("privacy_password", password);
    }

    // ---- folders and recommendations ----

    /**
     * -50 none, -51 default (recommended), -52 gallery picture; -51 when nothing is stored.
     */
    public int getFolderBgType(String folderKey) {
        // Each folder has its own key, e.g. folderKey "12" reads folder_bg_12.
        return prefs.getInt("folder_bg_" + folderKey, -51);
    }

    public void setFolderBgType(String folderKey, int type) {
        putInt("folder_bg_" + folderKey, type);
    }

    /**
     * Drops every folder's background choice (after the favorites are recreated).
     */
    public void clearFolderBackgrounds() {
        SharedPreferences.Editor editor = prefs.edit();
        // Keys come from a getAll snapshot, and every removal goes into one editor, so a single
        // apply drops them all; keys without the prefix are left alone.
        for (String key : prefs.getAll().keySet()) {
            if (key.startsWith("folder_bg_")) {
                editor.remove(key);
            }
        }
        editor.apply();
    }

    public boolean isRecommendEnabled() {
        return prefs.getBoolean("recommend_enabled", true);
    }

    public void setRecommendEnabled(boolean enabled) {
        putBoolean("recommend_enabled", enabled);
    }

    public int getRecommendVersion(String folderKey) {
        // Per-folder key built the same way as the background type; 0 when none is stored.
        return prefs.getInt("recommend_version_" + folderKey, 0);
    }

    // ---- launcher bookkeeping (read through LauncherPrefs) ----

    String getString(String key, String def) {
        // Package-private. LauncherPrefs reads and writes its own keys through these, so it shares
        // the file with the typed setters and, like them, writes with apply.
        return prefs.getString(key, def);
    }

    void setString(String key, String value) {
        putString(key, value);
    }

    int getInt(String key, int def) {
        return prefs.getInt(key, def);
    }

    void setInt(String key, int value) {
        putInt(key, value);
    }

    boolean getBoolean(String key, boolean def) {
        return prefs.getBoolean(key, def);
    }

    void setBoolean(String key, boolean value) {
        putBoolean(key, value);
    }
}
