/*
 * Queries the recommended-apps provider for the rows of one folder type and builds a RecommendItem
 * from each row. Each item is appended to the caller's list, which is changed in place. A
 * non-empty result ends in onLoaded with that same list. A null or empty cursor ends in
 * onLoadFailed(1). Any error thrown while reading is swallowed and no callback is made, and an
 * opened cursor is closed in the finally block.
 */
package com.bribevex.app.launcher;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.bribevex.app.recommend.RecommendCallback;
import com.bribevex.app.recommend.RecommendItem;

import java.util.List;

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

    @Override
    public final void run() {
        // The folder type is bound as a selection argument rather than spliced into the SQL text.
        // No projection is given, so all columns are returned.
        final Cursor cursor = resolver.query(RecommendAppColumns.CONTENT_URI, null, "folderType=?", new String[]{folderType},
                null);
        try {
            // Both a null cursor and a result with zero rows fall through to onLoadFailed(1)
            // below.
            if (cursor != null && cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    // Column indexes are looked up again for every row. getColumnIndex returns -1
                    // for a column the provider lacks.
                    final int appIdColumn = cursor.getColumnIndex("appId");
                    final int appNameColumn = cursor.getColumnIndex("appName");
                    final int descriptionColumn = cursor.getColumnIndex("description");
                    final int appDownloadUrlColumn = cursor.getColumnIndex("appDownloadUrl");
                    final int appSizeColumn = cursor.getColumnIndex("appSize");
                    final int packageNameColumn = cursor.getColumnIndex("packageName");
                    final int versionCodeColumn = cursor.getColumnIndex("versionCode");
                    final int versionNameColumn = cursor.getColumnIndex("versionName");
                    final int googlePlayUrlColumn = cursor.getColumnIndex("googlePlayUrl");
                    final int iconUrlColumn = cursor.getColumnIndex("iconUrl");
                    final int downloadUrlColumn = cursor.getColumnIndex("downloadUrl");
                    final int folderIdColumn = cursor.getColumnIndex("folderId");
                    final int folderTypeColumn = cursor.getColumnIndex("folderType");
                    final int sourceIconColumn = cursor.getColumnIndex("sourceIcon");
                    cursor.getColumnIndex("themeIcon");
                    cursor.getColumnIndex("downloadType");
                    final RecommendItem item = new RecommendItem();
                    item.setAppId(cursor.getInt(appIdColumn));
                    item.setAppName(cursor.getString(appNameColumn));
                    // The description is read in its own try block, so a failure leaves it unset
                    // rather than dropping the row.
                    try {
                        item.setDescription(cursor.getString(descriptionColumn));
                    } catch (Exception ex) {
                    }
                    item.setAppDownloadUrl(cursor.getString(appDownloadUrlColumn));
                    item.setAppSize(cursor.getInt(appSizeColumn));
                    item.setPackageName(cursor.getString(packageNameColumn));
                    item.setVersionCode(cursor.getInt(versionCodeColumn));
                    item.setVersionName(cursor.getString(versionNameColumn));
                    item.setGooglePlayUrl(cursor.getString(googlePlayUrlColumn));
                    item.setIconUrl(cursor.getString(iconUrlColumn));
                    item.setDownloadUrl(cursor.getString(downloadUrlColumn));
                    item.setFolderId(cursor.getString(folderIdColumn));
                    item.setFolderType(cursor.getString(folderTypeColumn));
                    try {
                        // The source icon is stored as an encoded image blob. A null blob, a
                        // failed read or a failed decode, including Errors such as running out of
                        // memory, leaves the item without a source icon, and the row is still
                        // added.
                        final byte[] blob = cursor.getBlob(sourceIconColumn);
                        if (blob != null) {
                            try {
                                item.setSourceIcon(BitmapFactory.decodeByteArray(blob, 0, blob.length));
                            } catch (Error | Exception error) {
                            }
                        }
                    } catch (Exception ex) {
                    }
                    final Bitmap sourceIcon = item.getSourceIcon();
                    if (sourceIcon != null) {
                        try {
                            // The launcher-sized icon is built only from a decoded source icon. If
                            // building it fails, the item has no icon but is still added.
                            item.setIcon(BitmapUtils.createIconBitmap(sourceIcon, context));
                        } catch (Error | Exception error) {
                        }
                    }
                    // Items are appended, so any entries already in the caller's list stay ahead
                    // of the new ones.
                    apps.add(item);
                }
                callback.onLoaded(apps, true);
                return;
            }
            // Error code 1 stands for both a null cursor and a query that returned no rows.
            callback.onLoadFailed(1);
        } catch (Error | Exception ex) {
            // 出错时不再回调
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }
}
