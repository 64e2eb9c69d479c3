/*
 * Plain holder of an ImageFetcher's cache settings, handed over through addImageCache.
 */
package com.bribevex.app.launcher.menu.bitmapfun;

import android.content.Context;

/**
 * Settings of an ImageFetcher's caches: the disk cache directory (under the app's cache dir) and
 * the memory cache size.
 */
public class ImageCacheParams {

    final Context context;
    /** Name of the disk cache directory. */
    final String dirName;
    /** Size of the memory cache in KB. */
    public int memCacheSize;

    /**
     * memCacheSize stays 0 here and must be set to a positive value before the fetcher's first
     * load.
     */
    public ImageCacheParams(Context context, String dirName) {
        this.context = context;
        this.dirName = dirName;
    }
}
