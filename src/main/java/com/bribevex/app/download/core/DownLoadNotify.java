package com.bribevex.app.download.core;

/**
 * Notifications of recommended-app downloads.
 */
public final class DownLoadNotify {

    private DownLoadNotify() {
    }

    /**
     * The APK from apkUrl was installed: cancels its notification.
     */
    public static void onInstalled(String apkUrl) {
        throw new UnsupportedOperationException("not written yet");
    }
}
