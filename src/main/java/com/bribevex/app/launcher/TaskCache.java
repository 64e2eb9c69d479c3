/*
 * Starts folder background downloads while keeping at most one registered task per key. The task
 * map is static, so every TaskCache instance shares it, and each access to it holds a lock on it.
 */
package com.bribevex.app.launcher;

import android.content.Context;

import com.bribevex.app.DesktopUtils;

import java.util.HashMap;

public final class TaskCache {

    private static HashMap<String, FolderWallpaper.BitmapDownloaderTask> downloadTasks = new HashMap<String, FolderWallpaper.BitmapDownloaderTask>();
    private static HashMap<String, Runnable> pendingRunnables = new HashMap<String, Runnable>();
    
    private Context context;
    
    public TaskCache(Context context) {
        this.context = context;
    }

    /** Starts downloading the recommended background of each folder key that has none running. */
    public void download(String[] keys) {
        for (String key : keys) {
            FolderWallpaper.BitmapDownloaderTask task;
            synchronized (downloadTasks) {
                // A key already registered, including a repeat later in the same array, is skipped
                // until finish removes it.
                if (downloadTasks.containsKey(key)) {
                    continue;
                }
                task = new FolderWallpaper.BitmapDownloaderTask(context, key);
                downloadTasks.put(key, task);
            }
            // The task runs outside the lock, so the map is not held while the task starts.
            DesktopUtils.runTask(task);
        }
    }

    /** The download for the key has ended. */
    static void finish(String key) {
        synchronized (downloadTasks) {
            downloadTasks.remove(key);
        }
    }
}
