/*
 * Runs off the main thread as a Runnable. Once setParams and setCallback have been called, run
 * asks the server for count replacement items of one folder type and parses them with
 * RecommendSync's parser. It then passes the items, or an error code, to RecommendSync.deliver,
 * which posts the result to the main thread.
 */
package com.bribevex.app.recommend;

import android.util.Log;

import com.bribevex.app.launcher.Launcher;

import org.json.JSONException;

import java.io.IOException;
import java.util.List;

/**
 * Fetches replacements for a folder's stale recommendations
 * ({@code GET /folder/refresh?type=&count=&version=}) and hands them to the callback on the main
 * thread, as a first load (reports on); onLoadFailed(3) or (2) as RecommendSync.
 */
public class RecommendRefreshTask implements Runnable {

    private static final String TAG = "RecommendRefreshTask";

    private final Launcher launcher;
    /**
     * The folder type: it is sent as the request's type and stamped on every parsed item.
     */
    private String requestKey;
    private int count;
    private int bgVersion;
    private RecommendCallback callback;

    public RecommendRefreshTask(Launcher launcher) {
        this.launcher = launcher;
    }

    public void setParams(String requestKey, int count, int bgVersion) {
        this.requestKey = requestKey;
        this.count = count;
        this.bgVersion = bgVersion;
    }

    public void setCallback(RecommendCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        List<RecommendItem> items = null;
        // Stays 0 on success; deliver reads it only when items is null.
        int error = 0;
        try {
            // Request and parse share one try. An IOException from the request gives 3 and a
            // JSONException gives 2, and on either items stays null, which is how deliver chooses
            // onLoadFailed.
            items = RecommendSync.parseItems(RecommendManager.request(launcher, "/folder/refresh?"
                    + RecommendManager.param("type", requestKey) + "&" + RecommendManager.param("count", count)
                    + "&" + RecommendManager.param("version", bgVersion)), requestKey);
        } catch (IOException e) {
            Log.w(TAG, "no replacements for " + requestKey + ": " + e);
            error = 3;
        } catch (JSONException e) {
            Log.w(TAG, "unreadable replacements for " + requestKey + ": " + e);
            error = 2;
        }
        RecommendSync.deliver(callback, items, false, error);
    }
}
