/*
 * Reloads the current theme on a background thread after a one-second wait and records whether the
 * load changed anything. The theme directory's file names and sizes are fingerprinted before and
 * after loadTheme; changed is true only when the load succeeded and the fingerprint differs.
 * Settings are then saved, the load result is stored as theme_theme_apply in spf_theme, and a
 * ThemeAppliedRunnable holding this thread is posted to the launcher's main handler.
 */
package com.bribevex.app.launcher;

import android.content.Context;
import android.content.SharedPreferences;

import com.bribevex.app.AppSettings;
import com.bribevex.app.theme.ThemeManager;
import com.bribevex.app.theme.ThemeUnpacker;

import java.io.File;
import java.util.Arrays;

final class ThemeCheckThread extends Thread {
    final Launcher launcher;
    /** Whether the load changed the unpacked theme the icons were drawn from; set before ThemeAppliedRunnable is posted. */
    boolean changed;

    ThemeCheckThread(Launcher launcher) {
        this.launcher = launcher;
    }

    public final void run() {
        try {
            // Waits one second before loading the theme. An interrupt is only logged and loading
            // still goes ahead.
            Thread.sleep(1000L);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        File themeDir = new File(ThemeUnpacker.getThemeDir(launcher));
        // Taken before loadTheme so that files the load adds, removes or resizes make the string
        // differ afterwards; a file whose content changes while its name and size stay the same
        // leaves it equal.
        String unpacked = contents(themeDir);
        boolean result = ThemeManager.getInstance().getCurrent().loadTheme(launcher.getApplication());
        changed = result && !unpacked.equals(contents(themeDir));
        AppSettings.getInstance().save();
        SharedPreferences sp = this.launcher.getSharedPreferences("spf_theme",
                Context.MODE_PRIVATE);
        // commit writes synchronously, so the flag is stored before the main thread is notified.
        sp.edit().putBoolean("theme_theme_apply", result).commit();
        launcher.mainHandler.post(new ThemeAppliedRunnable(this));
    }

    /** The names and sizes of the files under dir, in order. */
    private static String contents(File dir) {
        StringBuilder contents = new StringBuilder();
        File[] files = dir.listFiles();
        // listFiles gives null for a missing or unreadable directory, and that directory then
        // contributes an empty string.
        if (files != null) {
            Arrays.sort(files);
            for (File file : files) {
                // Directories recurse into their own listing. For example, a.png (120 bytes) and
                // sub/b.png (40 bytes) give "a.png120/subb.png40//".
                contents.append(file.getName()).append(file.isDirectory() ? contents(file) : file.length()).append('/');
            }
        }
        return contents.toString();
    }
}
