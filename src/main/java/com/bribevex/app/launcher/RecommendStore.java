/*
 * Reads and writes cached folder recommendations through the content resolver, always on
 * RecommendAppColumns.CONTENT_URI_NO_NOTIFY. load registers the callback with RecommendSync and
 * then runs FolderAppsLoader on the calling thread. save keeps one row per folder type and app id
 * by deleting any match and then inserting. remove deletes one such row. removePackage first hands
 * each stored download URL of a package to DownLoadNotify and then deletes all of that package's
 * rows.
 */
package com.bribevex.app.launcher;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;

import com.bribevex.app.DesktopUtils;
import com.bribevex.app.download.core.DownLoadNotify;
import com.bribevex.app.recommend.RecommendCallback;
import com.bribevex.app.recommend.RecommendEntry;
import com.bribevex.app.recommend.RecommendItem;
import com.bribevex.app.recommend.RecommendRecord;
import com.bribevex.app.recommend.RecommendSync;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;

/**
 * The local store of folder recommendations (table recommend_app, read by FolderAppsLoader). Rows
 * are keyed by the folder type (the folder's category key) and the app id.
 */
final class RecommendStore {

    private RecommendStore() {
    }

    /**
     * Loads the stored recommendations of a folder and delivers them to the callback on the main
     * thread; onLoadFailed(1) when none are stored. The callback also receives the folder's
     * network loads (RecommendSync).
     */
    static void load(Context context, String key, RecommendCallback callback) {
        RecommendSync.setCallback(DesktopUtils.getFolderType(key), callback);
        // run() is called directly, not on a new thread, so the query runs on the caller's thread.
        // The callback is already registered with RecommendSync by then.
        new FolderAppsLoader(context.getContentResolver(), DesktopUtils.getFolderType(key), context,
                new ArrayList<RecommendItem>(), callback).run();
    }

    /**
     * Inserts or replaces the item's row under the folder key, with its source icon as PNG.
     */
    static void save(Context context, String key, RecommendItem item) {
        // The key is turned into a folder type once. That value is both written to the row and
        // used in the delete below, so the delete matches rows saved under the same key.
        String folderType = DesktopUtils.getFolderType(key);
        ContentValues values = new ContentValues();
        values.put("appId", item.getRecordId());
        values.put("appName", item.getTitle());
        values.put("description", item.getDescription());
        values.put("appDownloadUrl", item.getRecommendApp());
        values.put("appSize", item.getSize());
        values.put("packageName", item.getPackageName());
        values.put("versionCode", item.getVersionCode());
        values.put("versionName", item.getVersion());
        values.put("googlePlayUrl", item.getMarketUrl());
        values.put("iconUrl", item.getIconUrl());
        values.put("downloadUrl", item.getDownloadUrl());
        values.put("folderId", item.getFolderId());
        values.put("folderType", folderType);
        // With no source icon, sourceIcon is left out of the values. themeIcon and downloadType
        // are never written by this method.
        Bitmap icon = item.getSourceIcon();
        if (icon != null) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // PNG is lossless, so compress ignores the quality of 100. The whole encoded image is
            // held in memory before it is stored.
            icon.compress(Bitmap.CompressFormat.PNG, 100, out);
            values.put("sourceIcon", out.toByteArray());
        }
        ContentResolver resolver = context.getContentResolver();
        // Delete then insert acts as a replace keyed by folderType and appId, so saving one app
        // twice for one folder leaves one row. The two are separate calls, and if the insert fails
        // the old row is already gone.
        resolver.delete(RecommendAppColumns.CONTENT_URI_NO_NOTIFY, "folderType=? AND appId=?",
                new String[] {folderType, String.valueOf(item.getRecordId())});
        resolver.insert(RecommendAppColumns.CONTENT_URI_NO_NOTIFY, values);
    }

    /**
     * Same as save under the item's own folder type.
     */
    static void cacheItem(Context context, RecommendItem item) {
        // The item's folder type is passed as the key, so save applies DesktopUtils.getFolderType
        // to it once more.
        save(context, item.getFolderType(), item);
    }

    /**
     * Deletes the entry's row under the folder key.
     */
    static void remove(Context context, String key, RecommendEntry entry) {
        // The entry must be a RecommendRecord, or the cast throws ClassCastException. Only that
        // app's row under this folder type is removed.
        context.getContentResolver().delete(RecommendAppColumns.CONTENT_URI_NO_NOTIFY, "folderType=? AND appId=?",
                new String[] {DesktopUtils.getFolderType(key), String.valueOf(((RecommendRecord) entry).getRecordId())});
    }

    /**
     * The package was installed: its download notices are cleared and its stored recommendations
     * in every folder deleted.
     */
    static void removePackage(Context context, String packageName) {
        ContentResolver resolver = context.getContentResolver();
        // Only this package's rows that have a download URL are read. A URL stored under several
        // folders is reported once for each of its rows.
        Cursor c = resolver.query(RecommendAppColumns.CONTENT_URI_NO_NOTIFY, new String[] {"appDownloadUrl"},
                "packageName=? AND appDownloadUrl IS NOT NULL", new String[] {packageName}, null);
        if (c != null) {
            // A null cursor skips straight to the delete. The cursor is closed in finally, so a
            // throwing notification does not leave it open.
            try {
                while (c.moveToNext()) {
                    DownLoadNotify.onInstalled(c.getString(0));
                }
            } finally {
                c.close();
            }
        }
        // The delete has no folder condition, so the package's rows go from every folder,
        // including rows with no download URL.
        resolver.delete(RecommendAppColumns.CONTENT_URI_NO_NOTIFY, "packageName=?", new String[] {packageName});
    }
}
