/*
 * send only logs the entry and always returns true; nothing leaves the device.
 */
package com.bribevex.app.net;

import android.util.Log;

/**
 * Stand-in for the feedback server that UserFeedBack posts to (its host is not known): it logs
 * each submission and accepts it, as the server does when it answers.
 */
public final class FeedbackServer {
    private static final String TAG = "FeedbackServer";

    private FeedbackServer() {
    }

    /**
     * Sends one feedback entry; true when the server took it.
     */
    public static boolean send(String packageName, String versionName, String title, String description) {
        Log.i(TAG, "feedback from " + packageName + " " + versionName + ": " + title + " / " + description);
        return true;
    }
}
