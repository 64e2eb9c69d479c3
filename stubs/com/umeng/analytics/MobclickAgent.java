/*
 * Context is never read, and setDebugMode only stores a flag that updateOnlineConfig prints, while
 * the real SDK's switch turns on its own logging.
 */
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

import java.util.Map;

/**
 * Stand-in for the Umeng analytics SDK (com.umeng.analytics.MobclickAgent), which no package
 * registry serves. Only the members the app calls; events are written to the log instead of
 * being sent.
 */
public final class MobclickAgent {
    private static final String TAG = "MobclickAgent";

    private static boolean debugMode;

    private MobclickAgent() {
    }

    public static void onEvent(Context context, String eventId) {
        Log.d(TAG, "event " + eventId);
    }

    public static void onEvent(Context context, String eventId, String label) {
        Log.d(TAG, "event " + eventId + " label=" + label);
    }

    public static void onEvent(Context context, String eventId, Map<String, String> attributes) {
        Log.d(TAG, "event " + eventId + " " + attributes);
    }

    public static void setDebugMode(boolean debug) {
        debugMode = debug;
        Log.d(TAG, "debug mode " + debug);
    }

    /**
     * The real SDK fetches its online parameters here; the stand-in has none.
     */
    public static void updateOnlineConfig(Context context) {
        Log.d(TAG, "updateOnlineConfig (no online parameters; debug=" + debugMode + ")");
    }
}
