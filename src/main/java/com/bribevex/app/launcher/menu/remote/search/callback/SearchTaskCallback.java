/*
 * Receives one of the two outcomes of each search, or none when the query has changed.
 */
package com.bribevex.app.launcher.menu.remote.search.callback;

/**
 * Answer of the app-store search, delivered on the main thread.
 */
public interface SearchTaskCallback {

    /** The server's JSON answer. */
    void onMoboResults(String json);

    /**
     * Called when no address is set or the request failed.
     */
    void onNoResults();
}
