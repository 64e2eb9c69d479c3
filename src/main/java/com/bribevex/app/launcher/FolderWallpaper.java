/*
 * Fetches recommended folder backgrounds: each BitmapDownloaderTask downloads the bytes for one
 * category key, writes them to a .part file, renames that file to the key, and reports the key
 * finished whether the download succeeded or failed.
 */
package com.bribevex.app.launcher;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import com.bribevex.app.recommend.RecommendManager;
import com.bribevex.app.storage.FileStorage;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Recommended folder backgrounds (type -51), fetched per category key into
 * FileStorage.getFolderBgDir().
 */
public final class FolderWallpaper {

    private static final String TAG = "FolderWallpaper";

    private FolderWallpaper() {
    }

    /**
     * Downloads one background: GET {@code <recommend server>/bg/<key>} into the folder-background
     * directory under the key, where FolderExtend.loadBackground reads it. TaskCache keeps the
     * running ones by key; a failed download leaves no file, so the folder keeps its plain
     * background and the next draw asks again.
     */
    public static class BitmapDownloaderTask implements Runnable {
        private final Context context;
        private final String key;

        public BitmapDownloaderTask(Context context, String key) {
            this.context = context;
            this.key = key;
        }

        @Override
        public void run() {
            try {
                // Uri.encode keeps the key inside one path segment, e.g. key "a b" requests
                // .../bg/a%20b.
                byte[] data = RecommendManager.download(RecommendManager.getServerUrl(context) + "/bg/" + Uri.encode(key));
                // Written under another name first, so a half-written file is never decoded.
                File temp = new File(FileStorage.getFolderBgDir(), key + ".part");
                FileOutputStream out = new FileOutputStream(temp);
                try {
                    out.write(data);
                } finally {
                    // Closed in finally so the stream is released even when the write throws; that
                    // IOException then reaches the outer catch and the rename is skipped.
                    out.close();
                }
                FileStorage.rename(temp, key);
            } catch (IOException e) {
                Log.w(TAG, "no background for " + key + ": " + e);
            } finally {
                // In finally so the key leaves TaskCache on success and on failure alike;
                // otherwise a failed key would stay marked as running.
                TaskCache.finish(key);
            }
        }
    }
}
