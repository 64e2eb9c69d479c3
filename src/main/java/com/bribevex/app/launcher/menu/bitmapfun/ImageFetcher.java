package com.bribevex.app.launcher.menu.bitmapfun;

import android.content.Context;
import android.widget.ImageView;

/**
 * Loads images from URLs off the UI thread through a memory and a disk cache and sets them on
 * ImageViews; a recycled view never gets a stale image.
 */
public class ImageFetcher {

    final Context context;
    ImageCacheParams cacheParams;

    public ImageFetcher(Context context) {
        this.context = context;
    }

    public void prepare() {
        throw new UnsupportedOperationException("not written yet");
    }

    public void addImageCache(ImageCacheParams params) {
        this.cacheParams = params;
    }

    public void loadImage(String url, ImageView imageView) {
        throw new UnsupportedOperationException("not written yet");
    }
}
