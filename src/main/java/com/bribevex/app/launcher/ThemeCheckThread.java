package com.bribevex.app.launcher;

import android.content.Context;
import android.content.SharedPreferences;

import com.bribevex.app.AppSettings;
import com.bribevex.app.theme.ThemeManager;

final class ThemeCheckThread extends Thread {
    final Launcher launcher;
    /** Whether the theme loaded; set before ThemeAppliedRunnable is posted. */
    boolean loaded;

    ThemeCheckThread(Launcher paramLauncher) {
        launcher = paramLauncher;
    }

    public final void run() {
        try {
            // Waits one second before loading the theme. An interrupt is only logged and loading
            // still goes ahead.
            Thread.sleep(1000L);
        } catch (InterruptedException localInterruptedException) {
            localInterruptedException.printStackTrace();
        }
        boolean result = loaded = ThemeManager.getInstance().getCurrent().loadTheme(launcher.getApplication());
        AppSettings.getInstance().save();
        SharedPreferences sp = this.launcher.getSharedPreferences("spf_theme",
                Context.MODE_WORLD_READABLE + Context.MODE_MULTI_PROCESS);
        // commit writes synchronously, so the flag is stored before the main thread is notified.
        sp.edit().putBoolean("theme_theme_apply", result).commit();
        launcher.mainHandler.post(new ThemeAppliedRunnable(this));
    }
}
