package com.bribevex.app.launcher;

import android.content.Context;

import com.bribevex.app.recommend.RecommendCallback;
import com.bribevex.app.recommend.RecommendEntry;
import com.bribevex.app.recommend.RecommendItem;

/**
 * The local store of folder recommendations (table recommend_app, read by FolderAppsLoader).
 */
final class RecommendStore {

    private RecommendStore() {
    }

    /**
     * Loads the stored recommendations of a folder and delivers them to the callback on the main
     * thread; onLoadFailed(1) when none are stored.
     */
    static void load(Context context, String key, RecommendCallback callback) {
        throw new UnsupportedOperationException("not written yet");
    }

    /**
     * Inserts or replaces the item's row under the folder key, with its source icon as PNG.
     */
    static void save(Context context, String key, RecommendItem item) {
        throw new UnsupportedOperationException("not written yet");
    }

    /**
     * Same as save under the item's own folder type.
     */
    static void cacheItem(Context context, RecommendItem item) {
        save(context, item.getFolderType(), item);
    }

    /**
     * Deletes the entry's row under the folder key.
     */
    static void remove(Context context, String key, RecommendEntry entry) {
        throw new UnsupportedOperationException("not written yet");
    }
}
