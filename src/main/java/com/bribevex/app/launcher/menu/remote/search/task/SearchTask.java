package com.bribevex.app.launcher.menu.remote.search.task;

import android.content.Context;

import com.bribevex.app.launcher.menu.remote.search.callback.SearchTaskCallback;

/**
 * Searches the app store for the search screen's query. The constructor starts the search; the
 * answer goes to the callback on the main thread.
 */
public class SearchTask {

    public SearchTask(Context searchMenu, SearchTaskCallback callback) {
        throw new UnsupportedOperationException("not written yet");
    }
}
