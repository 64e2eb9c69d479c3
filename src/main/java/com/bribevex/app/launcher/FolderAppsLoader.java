package com.bribevex.app.launcher;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.bribevex.app.recommend.RecommendCallback;
import com.bribevex.app.recommend.RecommendItem;

import java.util.List;

/**
 * Loads recommended apps of one folder type from the provider, appends them to the supplied list
 * and reports through the callback.
 */
final class FolderAppsLoader implements Runnable {
    private final ContentResolver resolver;
    private final String folderType;
    private final Context context;
    private final List apps;
    private final RecommendCallback callback;

    FolderAppsLoader(final ContentResolver resolver, final String folderType, final Context context,
                     final List apps, final RecommendCallback callback) {
        this.resolver = resolver;
        this.folderType = folderType;
        this.context = context;
        this.apps = apps;
        this.callback = callback;
    }

    /**
     * Appends rows to apps without clearing it first. Calls onLoaded only when at least one row
     * exists; a null or empty cursor gives onLoadFailed(1).
     */
    @Override
    public final void run() {
        final Cursor query = resolver.query(RecommendAppColumns.CONTENT_URI, null, "folderType=?", new String[]{folderType},
                null);
        try {
            if (query != null && query.getCount() > 0) {
                while (query.moveToNext()) {
                    final int columnIndex = query.getColumnIndex("appId");
                    final int columnIndex2 = query.getColumnIndex("appName");
                    final int columnIndex3 = query.getColumnIndex("description");
                    final int columnIndex4 = query.getColumnIndex("appDownloadUrl");
                    final int columnIndex5 = query.getColumnIndex("appSize");
                    final int columnIndex6 = query.getColumnIndex("packageName");
                    final int columnIndex7 = query.getColumnIndex("versionCode");
                    final int columnIndex8 = query.getColumnIndex("versionName");
                    final int columnIndex9 = query.getColumnIndex("googlePlayUrl");
                    final int columnIndex10 = query.getColumnIndex("iconUrl");
                    final int columnIndex11 = query.getColumnIndex("downloadUrl");
                    final int columnIndex12 = query.getColumnIndex("folderId");
                    final int columnIndex13 = query.getColumnIndex("folderType");
                    final int columnIndex14 = query.getColumnIndex("sourceIcon");
                    query.getColumnIndex("themeIcon");
                    query.getColumnIndex("downloadType");
                    final RecommendItem element = new RecommendItem();
                    element.setAppId(query.getInt(columnIndex));
                    element.setAppName(query.getString(columnIndex2));
                    // A failed description read leaves the description unset instead of dropping
                    // the row.
                    try {
                        element.setDescription(query.getString(columnIndex3));
                    } catch (Exception ex) {
                    }
                    element.setAppDownloadUrl(query.getString(columnIndex4));
                    element.setAppSize(query.getInt(columnIndex5));
                    element.setPackageName(query.getString(columnIndex6));
                    element.setVersionCode(query.getInt(columnIndex7));
                    element.setVersionName(query.getString(columnIndex8));
                    element.setGooglePlayUrl(query.getString(columnIndex9));
                    element.setIconUrl(query.getString(columnIndex10));
                    element.setDownloadUrl(query.getString(columnIndex11));
                    element.setFolderId(query.getString(columnIndex12));
                    element.setFolderType(query.getString(columnIndex13));
                    // Any failure reading or decoding the icon blob leaves sourceIcon null, which
                    // also skips building the scaled icon below. decodeByteArray returns null for
                    // undecodable bytes.
                    try {
                        final byte[] blob = query.getBlob(columnIndex14);
                        if (blob != null) {
                            try {
                                element.setSourceIcon(BitmapFactory.decodeByteArray(blob, 0, blob.length));
                            } catch (Error | Exception error) {
                            }
                        }
                    } catch (Exception ex2) {
                    }
                    final Bitmap sourceIcon = element.getSourceIcon();
                    if (sourceIcon != null) {
                        try {
                            element.setIcon(BitmapUtils.createIconBitmap(sourceIcon, context));
                        } catch (Error | Exception error) {
                        }
                    }
                    // Added only after every field is set, so a row that throws outside the inner
                    // guards is never added.
                    apps.add(element);
                }
                // The return skips onLoadFailed; the loaded flag is always true here.
                callback.onLoaded(apps, true);
                return;
            }
            callback.onLoadFailed(1);
        } catch (Error | Exception ex3) {
            // 出错时不再回调
        } finally {
            // Closed on every path, including when an error is swallowed.
            if (query != null) {
                query.close();
            }
        }
    }
}
