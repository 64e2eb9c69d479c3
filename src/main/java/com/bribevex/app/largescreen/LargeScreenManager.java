/*
 * Keeps a single process-wide instance that records whether the launcher is in front and logs each
 * change. getInstance returns a value only after init has run, and later init calls keep the first
 * instance. The instance stores the application context, so holding it in a static field does not
 * keep the caller's activity alive.
 */
package com.bribevex.app.largescreen;

import android.content.Context;
import android.util.Log;

/**
 * Created on large and extra-large screens only; follows whether the launcher is in front.
 */
public final class LargeScreenManager {
    private static final String TAG = "LargeScreenManager";

    private static LargeScreenManager instance;

    private final Context context;
    /**
     * Written by onResume and onPause only.
     */
    private boolean resumed;

    private LargeScreenManager(Context context) {
        this.context = context;
    }

    public static void init(Context context) {
        if (instance == null) {
            instance = new LargeScreenManager(context.getApplicationContext());
        }
    }

    /**
     * Null unless {@link #init} ran (large screens).
     */
    public static LargeScreenManager getInstance() {
        return instance;
    }

    public void onResume() {
        resumed = true;
        Log.i(TAG, "launcher resumed on large screen " + context.getResources().getConfiguration().screenLayout);
    }

    public void onPause() {
        resumed = false;
        Log.i(TAG, "launcher paused");
    }
}
