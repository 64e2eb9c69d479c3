package com.bribevex.app.launcher;

import android.content.Context;

import java.util.ArrayList;

/**
 * The drawer order store: the app_index of each drawer item in the all_app table
 * (AllAppsColumns).
 */
public final class ItemDatabase {

    private ItemDatabase() {
    }

    /**
     * The drawer's apps, sorted by position.
     */
    public static ArrayList<AppInfo> getAppItems() {
        throw new UnsupportedOperationException("not written yet");
    }

    /**
     * The highest position stored for a drawer item.
     */
    public static int getMaxPosition() {
        throw new UnsupportedOperationException("not written yet");
    }

    /**
     * Writes each item's position as its app_index.
     */
    public static void saveItems(Context context, ArrayList<TitledItemInfo> items) {
        throw new UnsupportedOperationException("not written yet");
    }
}
