package com.bribevex.app.recommend;

import java.util.List;

/**
 * Results of a recommend load. Two names stand for each event (onItemsLoaded / onLoaded,
 * onError / onLoadFailed, onRecommendsLoaded / onManagersLoaded); an implementer overrides one
 * name of each of the last two pairs, and a call under either name reaches it.
 * Failure codes: 1 nothing cached (fetch from the network), 2 an exception, any other no network.
 */
public interface RecommendCallback {

    void onItemsLoaded(List<RecommendItem> items, boolean loadMore);

    default void onLoaded(List<RecommendItem> items, boolean loadMore) {
        onItemsLoaded(items, loadMore);
    }

    default void onError(int code) {
        onLoadFailed(code);
    }

    default void onLoadFailed(int code) {
        onError(code);
    }

    default void onRecommendsLoaded(List<RecommendManager> apps) {
        onManagersLoaded(apps);
    }

    default void onManagersLoaded(List<RecommendManager> apps) {
        onRecommendsLoaded(apps);
    }
}
