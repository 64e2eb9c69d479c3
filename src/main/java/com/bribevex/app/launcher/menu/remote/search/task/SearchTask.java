/*
 * Runs one store search per instance on its own thread and reports to a SearchTaskCallback on the
 * main thread. The constructor reads the query from the SearchMenu and the address from
 * preferences, then starts a thread that calls request. Its result is posted to deliver, which
 * checks the menu's current query before calling onMoboResults or onNoResults. Each instance makes
 * exactly one request, so a new query needs a new SearchTask.
 */
package com.bribevex.app.launcher.menu.remote.search.task;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.bribevex.app.launcher.menu.remote.search.callback.SearchTaskCallback;
import com.bribevex.app.launcher.menu.searchmenu.SearchMenu;

import com.bribevex.app.recommend.RecommendManager;

import java.io.IOException;
import java.net.URLEncoder;

/**
 * Searches the app store for the search screen's query. The constructor starts the search; the
 * answer goes to the callback on the main thread. The store's address is the setting
 * {@link #KEY_SERVER} of the default preferences; the request is
 * {@code <address>?keyword=<query>}; the store's icons are on the host of that address. Without an
 * address, or when the request fails, the callback gets onNoResults. An answer for a query the
 * screen no longer shows is dropped.
 */
public class SearchTask {

    private static final String TAG = "SearchTask";

    /** Key of the store search address in the default preferences. */
    public static final String KEY_SERVER = "store_search_url";

    final SearchMenu menu;
    final SearchTaskCallback callback;
    final String query;
    final String serverUrl;
    final Handler handler = new Handler(Looper.getMainLooper());

    public SearchTask(Context searchMenu, SearchTaskCallback callback) {
        // The context must be a SearchMenu, or this cast throws ClassCastException.
        this.menu = (SearchMenu) searchMenu;
        this.callback = callback;
        // The query is fixed here; deliver compares it with the menu's query when the answer
        // arrives.
        this.query = menu.getQuery();
        this.serverUrl = serverUrl(searchMenu);
        // Started last, after every field is set, so the request thread sees all of them.
        new Thread(new RequestRunnable(this), TAG).start();
    }

    /** The store's search address, the setting KEY_SERVER; "" when none is set. */
    public static String serverUrl(Context context) {
        // Reads the file the default shared preferences use, whose name is the package name
        // followed by _preferences.
        return context.getSharedPreferences(context.getPackageName() + "_preferences",
                Context.MODE_PRIVATE).getString(KEY_SERVER, "");
    }

    /**
     * Runs on the task's thread; returns the store's JSON answer, or null.
     */
    final String request() {
        if (TextUtils.isEmpty(serverUrl)) {
            return null;
        }
        try {
            // The query is URL-encoded as UTF-8, so "maps app" is sent as keyword=maps+app, and
            // the response bytes are decoded as UTF-8; UnsupportedEncodingException is an
            // IOException, so the catch below covers it too.
            return new String(RecommendManager.download(serverUrl + "?keyword=" + URLEncoder.encode(query, "UTF-8")),
                    "UTF-8");
        } catch (IOException e) {
            Log.w(TAG, "store search failed: " + e);
            return null;
        }
    }

    /**
     * Runs on the main thread.
     */
    final void deliver(String json) {
        // TextUtils.equals treats two nulls as equal; if the user typed on while the request ran,
        // neither callback is called.
        if (!TextUtils.equals(query, menu.getQuery())) {
            return;
        }
        if (json == null) {
            callback.onNoResults();
        } else {
            callback.onMoboResults(json);
        }
    }

    /** The request on the task's own thread; the answer is posted to the main thread. */
    private static final class RequestRunnable implements Runnable {
        final SearchTask task;

        RequestRunnable(SearchTask task) {
            this.task = task;
        }

        @Override
        public void run() {
            final String json = task.request();
            // task.handler was created on the main looper, so deliver runs on the UI thread.
            task.handler.post(new Runnable() {
                @Override
                public void run() {
                    task.deliver(json);
                }
            });
        }
    }
}
