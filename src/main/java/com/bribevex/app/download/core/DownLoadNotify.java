/*
 * Posts notifications for app downloads. Each one uses the package URL as its tag and 0 as its id,
 * so each stage replaces the previous notice of the same download: progress, then done or failed,
 * and a cancel once the package is installed. The NotificationManager is fetched on every call.
 * onInstalled takes its context from AppSettings, because none is passed in.
 */
package com.bribevex.app.download.core;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.bribevex.app.AppSettings;
import com.bribevex.app.launcher.R;

import java.io.File;

/**
 * Notifications of recommended-app downloads, one per package URL (the URL is the notification's
 * tag): progress, then "tap to install" or the failure, until the package is installed.
 */
public final class DownLoadNotify {

    private DownLoadNotify() {
    }

    /** Shows the download of apkUrl at percent. */
    public static void onProgress(Context context, String apkUrl, CharSequence title, int percent) {
        // Ongoing, so the user cannot swipe the progress notice away. The percent is measured
        // against a maximum of 100, so 40 shows the bar 40 percent filled.
        Notification notification = new Notification.Builder(context)
                .setSmallIcon(android.R.drawable.stat_sys_download)
                .setContentTitle(context.getString(R.string.recommend_downloading, title))
                .setProgress(100, percent, false)
                .setOngoing(true)
                .getNotification();
        manager(context).notify(apkUrl, 0, notification);
    }

    /** The download is done: tapping the notice opens the installer for the file. */
    public static void onComplete(Context context, String apkUrl, CharSequence title, File apk) {
        // Install intents for different files differ in their data URI, so each file gets its own
        // PendingIntent even though all use request code 0. FLAG_UPDATE_CURRENT refreshes the
        // existing PendingIntent for the same file.
        PendingIntent install = PendingIntent.getActivity(context, 0, installIntent(apk),
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        // Not marked ongoing, so this notice replaces the progress one and can be dismissed.
        Notification notification = new Notification.Builder(context)
                .setSmallIcon(android.R.drawable.stat_sys_download_done)
                .setContentTitle(context.getString(R.string.recommend_download_done, title))
                .setContentIntent(install)
                .getNotification();
        manager(context).notify(apkUrl, 0, notification);
    }

    /** The download failed. */
    public static void onFailed(Context context, String apkUrl, CharSequence title) {
        // Auto-cancel removes the failure notice when it is tapped.
        Notification notification = new Notification.Builder(context)
                .setSmallIcon(android.R.drawable.stat_notify_error)
                .setContentTitle(context.getString(R.string.recommend_download_failed, title))
                .setAutoCancel(true)
                .getNotification();
        manager(context).notify(apkUrl, 0, notification);
    }

    /**
     * The APK from apkUrl was installed: cancels its notification.
     */
    public static void onInstalled(String apkUrl) {
        // Uses the same tag and id as the posts above, so only this download's notice goes away.
        manager(AppSettings.getInstance().getContext()).cancel(apkUrl, 0);
    }

    /** Opens the system installer for the package file. */
    public static Intent installIntent(File apk) {
        // FLAG_ACTIVITY_NEW_TASK lets the installer start from a context that is not an activity,
        // such as the notification's PendingIntent.
        return new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive")
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }

    private static NotificationManager manager(Context context) {
        return (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }
}
