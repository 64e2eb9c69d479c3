package com.bribevex.app.launcher;

import android.content.Context;

import java.util.HashMap;

public final class TaskCache {

    /**
     * Both maps are static, so every TaskCache instance shares the same entries, keyed by string.
     */
    private static HashMap<String, FolderWallpaper.BitmapDownloaderTask> downloadTasks = new HashMap<String, FolderWallpaper.BitmapDownloaderTask>();
    private static HashMap<String, Runnable> pendingRunnables = new HashMap<String, Runnable>();
    
    private Context context;
    
    public TaskCache(Context context) {
        this.context = context;
    }



}
