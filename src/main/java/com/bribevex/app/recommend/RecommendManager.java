package com.bribevex.app.recommend;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.bribevex.app.AppSettings;

/**
 * A desktop recommendation as the server's answer delivers it, with the answer's flags for
 * opening recommendations through a store link. A folder also keeps one as its recommend helper
 * (network check, loaded count, share state).
 */
public class RecommendManager extends RecommendApp {

    /** Folder recommendations open their market URL when one is given. */
    public static boolean useMarket;

    /** Folder recommendations need a store link rather than a download URL. */
    public static boolean preferStoreLink;

    /** Whether a network connection is up; requests are skipped without one. */
    public boolean isNetworkAvailable() {
        Context context = AppSettings.getInstance().getContext();
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo active = cm.getActiveNetworkInfo();
        return active != null && active.isConnected();
    }

    /** Stores how many recommendations a folder category has loaded so far. */
    public void saveLoadedCount(String folderKey, int count) {
        Context context = AppSettings.getInstance().getContext();
        context.getSharedPreferences(context.getPackageName() + "_preferences", Context.MODE_PRIVATE)
                .edit().putInt("recommend_loaded_" + folderKey, count).apply();
    }

    /** Forgets the stored state of a share in progress. */
    public void clearShareState() {
        throw new UnsupportedOperationException("not written yet");
    }
}
