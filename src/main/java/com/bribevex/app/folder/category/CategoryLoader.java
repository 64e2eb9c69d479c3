package com.bribevex.app.folder.category;

import android.content.Context;

/**
 * Loads the folder categories in their order.
 */
public final class CategoryLoader {

    private CategoryLoader() {
    }

    public static FolderCategory[] load(Context context) {
        throw new UnsupportedOperationException("not written yet");
    }
}
