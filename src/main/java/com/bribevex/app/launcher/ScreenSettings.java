/*
 * Stores and reads the screen count in the private screen_setting preferences file.
 */
package com.bribevex.app.launcher;

import android.content.Context;
import android.content.SharedPreferences;

public final class ScreenSettings {
    public static void setScreenCount(Context context, int count) {
        SharedPreferences preferences = context.getSharedPreferences("screen_setting", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt("screen_count", count);
        // commit writes synchronously, unlike apply.
        editor.commit();
    }

    public static int getScreenCount(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("screen_setting", Context.MODE_PRIVATE);
        int count = preferences.getInt("screen_count", -1);
        // A missing key reads as -1, so a missing key or any stored negative count yields 3. Zero
        // is returned as stored.
        return count < 0?3:count;
    }
}
