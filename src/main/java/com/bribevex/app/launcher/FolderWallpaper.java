package com.bribevex.app.launcher;

/**
 * Recommended folder backgrounds (type -51), fetched per category key into
 * FileStorage.getFolderBgDir().
 */
public final class FolderWallpaper {

    private FolderWallpaper() {
    }

    /** Downloads one background; TaskCache keeps the running ones by key. */
    public static class BitmapDownloaderTask {
    }
}
