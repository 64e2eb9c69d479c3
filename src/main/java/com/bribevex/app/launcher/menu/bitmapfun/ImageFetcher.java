/*
 * Fetches images by URL for ImageViews, keeping decoded bitmaps in an in-memory LRU keyed by URL
 * and raw files in a directory under the app cache dir, each named by the MD5 of its URL.
 * loadImage runs on the main thread: it records which URL the view wants, serves a memory hit at
 * once, and otherwise queues a LoadRunnable. The runnable calls load on a pool thread and posts
 * the bitmap back to deliver on the main thread, which caches it and sets it only if the view
 * still wants that URL. prepare and addImageCache must both run before the first loadImage.
 */
package com.bribevex.app.launcher.menu.bitmapfun;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.util.LruCache;
import android.widget.ImageView;

import com.bribevex.app.recommend.RecommendManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Loads images from URLs off the UI thread through a memory and a disk cache and sets them on
 * ImageViews; a recycled view never gets a stale image.
 */
public class ImageFetcher {

    private static final String TAG = "ImageFetcher";

    final Context context;
    ImageCacheParams cacheParams;

    /**
     * Bound to the main looper, so deliver, and with it every touch of pending and of the views,
     * runs on the UI thread.
     */
    private Handler mainHandler;
    private ExecutorService executor;
    /** Made at the first load, so a memCacheSize set after addImageCache still counts. */
    private LruCache<String, Bitmap> memoryCache;
    /**
     * The URL each view waits for, touched on the main thread only. A view bound again to
     * another URL drops the answer for the older one.
     */
    private final Map<ImageView, String> pending = new WeakHashMap<ImageView, String>();

    public ImageFetcher(Context context) {
        this.context = context;
    }

    /**
     * Makes the two loader threads, which end when idle for 30 s; call before the first
     * loadImage.
     */
    public void prepare() {
        mainHandler = new Handler(Looper.getMainLooper());
        // Two core and two maximum threads over an unbounded queue: extra loads wait in line
        // instead of being rejected or starting more threads.
        ThreadPoolExecutor pool = new ThreadPoolExecutor(2, 2, 30, TimeUnit.SECONDS,
                new LinkedBlockingQueue<Runnable>());
        // Lets even the core threads end after 30 s idle, so an unused fetcher holds no threads.
        pool.allowCoreThreadTimeOut(true);
        executor = pool;
    }

    public void addImageCache(ImageCacheParams params) {
        this.cacheParams = params;
    }

    /**
     * Shows the cached image at once; otherwise clears the view and sets the image when it has
     * been read from the disk cache or downloaded. A failed load leaves the view empty.
     */
    public void loadImage(String url, ImageView imageView) {
        // Built from cacheParams, so addImageCache must have run by now; LruCache rejects a size
        // of 0 or less, so memCacheSize must be positive.
        if (memoryCache == null) {
            memoryCache = new BitmapCache(cacheParams.memCacheSize);
        }
        // Recorded before the cache check, so a load still running for this view's previous URL no
        // longer matches in deliver.
        pending.put(imageView, url);
        Bitmap bitmap = memoryCache.get(url);
        if (bitmap != null) {
            imageView.setImageBitmap(bitmap);
            return;
        }
        // Cleared so a reused view does not show its previous image while this load runs.
        imageView.setImageDrawable(null);
        executor.execute(new LoadRunnable(this, url, imageView));
    }

    /**
     * Runs on a loader thread: the disk cache first, then the network into the disk cache.
     */
    final Bitmap load(String url) {
        File dir = new File(context.getCacheDir(), cacheParams.dirName);
        // The file name is the 32-character hex MD5 of the URL, so every URL maps to a
        // fixed-length name with no path characters in it.
        File file = new File(dir, hashKey(url));
        if (!file.exists()) {
            if (!dir.isDirectory() && !dir.mkdirs()) {
                return null;
            }
            // Downloading into name.part and renaming afterwards means a file under the key name
            // appears only after all its bytes were written; on failure the partial file is
            // deleted and null is returned.
            File part = new File(dir, file.getName() + ".part");
            try {
                download(url, part);
            } catch (IOException e) {
                Log.w(TAG, "cannot load " + url + ": " + e);
                part.delete();
                return null;
            }
            part.renameTo(file);
        }
        // BitmapFactory.decodeFile returns null for data it cannot decode, and that null reaches
        // deliver as a failed load.
        return BitmapFactory.decodeFile(file.getPath());
    }

    private static void download(String url, File target) throws IOException {
        // The stream is closed in finally, so a failing download or write still releases the file.
        OutputStream out = new FileOutputStream(target);
        try {
            out.write(RecommendManager.download(url));
        } finally {
            out.close();
        }
    }

    /**
     * Runs on the main thread with the loaded image (null when the load failed).
     */
    final void deliver(String url, ImageView imageView, Bitmap bitmap) {
        if (bitmap == null) {
            return;
        }
        // Cached even when the view has moved on, so a later loadImage for this URL is a memory
        // hit.
        memoryCache.put(url, bitmap);
        // Only the URL this view asked for last is applied; a view bound to A and then to B
        // ignores A's bitmap, which stays cached.
        if (url.equals(pending.get(imageView))) {
            pending.remove(imageView);
            imageView.setImageBitmap(bitmap);
        }
    }

    /** Disk cache file name of a URL: the hex MD5 of it. */
    static String hashKey(String url) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(url.getBytes(Charset.forName("UTF-8")));
            StringBuilder name = new StringBuilder();
            for (byte b : digest) {
                // b & 0xff turns the signed byte into 0..255, so byte -1 prints as ff; the 16
                // digest bytes give 32 characters.
                name.append(String.format("%02x", b & 0xff));
            }
            return name.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Memory cache measured in KB, as ImageCacheParams.memCacheSize is. */
    private static final class BitmapCache extends LruCache<String, Bitmap> {
        BitmapCache(int sizeKb) {
            super(sizeKb);
        }

        @Override
        protected int sizeOf(String key, Bitmap bitmap) {
            // Size in KB and at least 1, so tiny bitmaps still count; a 100x100 ARGB_8888 bitmap
            // is 40000 bytes, which counts as 39.
            return Math.max(1, bitmap.getByteCount() / 1024);
        }
    }

    /** Loads one image on a loader thread and hands it to the main thread. */
    private static final class LoadRunnable implements Runnable {
        final ImageFetcher fetcher;
        final String url;
        final ImageView imageView;

        LoadRunnable(ImageFetcher fetcher, String url, ImageView imageView) {
            this.fetcher = fetcher;
            this.url = url;
            this.imageView = imageView;
        }

        @Override
        public void run() {
            final Bitmap bitmap = fetcher.load(url);
            // The result, null included, goes back through the main-thread handler, so deliver
            // never runs on the pool thread.
            fetcher.mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    fetcher.deliver(url, imageView, bitmap);
                }
            });
        }
    }
}
