package com.bribevex.app.net.browser;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.net.Uri;
import android.util.Log;

import com.bribevex.app.AppSettings;
import com.bribevex.app.util.web.WebIntents;

/**
 * Decides who opens a recommend link: a package file (".apk") is left to the app's download
 * screen; any other web or market link opens in the browser.
 */
public final class DownloadLinks {
    private static final String TAG = "DownloadLinks";

    private DownloadLinks() {
    }

    /**
     * Opens a web or market link in the browser and returns true; returns false for package files
     * and links nothing can open.
     */
    public static boolean tryOpen(String url) {
        Uri uri = Uri.parse(url);
        String scheme = uri.getScheme();
        String path = uri.getPath();
        boolean web = "http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme)
                || "market".equalsIgnoreCase(scheme);
        if (!web || (path != null && path.toLowerCase().endsWith(".apk")) || AppSettings.getInstance() == null) {
            return false;
        }
        Context context = AppSettings.getInstance().getContext();
        try {
            context.startActivity(WebIntents.createViewIntent(context, url));
            return true;
        } catch (ActivityNotFoundException e) {
            Log.w(TAG, "no app opens " + url);
            return false;
        }
    }
}
