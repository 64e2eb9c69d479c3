/*
 * Sorts apps into category folders and lays them out on the desktop. classifyApps loads the
 * category table once into a static array, then fills one bucket per category plus an unassigned
 * list on the instance. getPageCount and placeFolders read those lists to size and fill the
 * desktop from screen 2. applyFolders instead writes only the folders to the database and binds
 * them page by page through a handler. Both placing methods empty the buckets afterwards, and
 * findCategory answers single lookups from the same static table.
 */
package com.bribevex.app.launcher;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.bribevex.app.folder.category.CategoryLoader;
import com.bribevex.app.folder.category.FolderBucket;
import com.bribevex.app.folder.category.FolderCategory;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.regex.Pattern;

public final class AppFolderClassifier {
    private static final String[] folderNames = new String[]{"folder_social", "folder_media", "folder_photo", "folder_trip", "folder_business", "folder_news", "folder_game", "folder_shop"};

    /**
     * Shared by all instances and by findCategory; it is null until the first classifyApps call
     * loads it, and is not reloaded after that.
     */
    private static FolderCategory[] categories;
    /**
     * Indexed like categories; null until a classifyApps call that classifies, and set back to
     * null by applyFolders.
     */
    FolderBucket[] buckets;
    ArrayList<AppInfo> unassignedApps;
    /**
     * Set by the first applyFolders call that finds buckets, so later calls skip the folder work.
     */
    boolean applied;

    /**
     * Does anything only while the static table is still null, so only the first call across all
     * instances classifies. If readyToClassify is false on that call, the table loads but buckets
     * and unassignedApps stay null, and getPageCount then returns -1.
     */
    public final void classifyApps(Context context, ArrayList<AppInfo> allApps, boolean readyToClassify) {
        if (categories == null) {
            categories = CategoryLoader.load(context);
            if (readyToClassify) {
                ArrayList<AppInfo> unassigned = new ArrayList<AppInfo>();
                FolderBucket[] buckets = new FolderBucket[categories.length];
                int i = 0;
                for (int length = categories.length; i < length; ++i) {
                    buckets[i] = new FolderBucket();
                    buckets[i].title = categories[i].displayName;
                    buckets[i].key = categories[i].key;
                }
                nextApp:
                for (int appIndex = 0; appIndex < allApps.size(); ++appIndex) {
                    AppInfo app = allApps.get(appIndex);
                    // Only apps with no launch intent and installFlags of zero or less are sorted;
                    // all others go into neither a bucket nor the unassigned list.
                    if (app.launchIntent == null && app.installFlags <= 0) {
                        boolean assigned = false;

                        for (int categoryIndex = 0; categoryIndex < categories.length; ++categoryIndex) {
                            FolderCategory category = categories[categoryIndex];
                            // skip tools category
                            if (!"folder_tools".endsWith(category.key)) {
                                String packageName = app.getPackageName();
                                // The exact package map is tried before the patterns and
                                // categories go in array order; continue nextApp ends the search
                                // at the first match, so each app lands in at most one bucket.
                                if (category.packageMap.get(packageName) != null) {
                                    buckets[categoryIndex].add(app);
                                    assigned = true;
                                    continue nextApp;
                                }

                                Iterator<String> patternIt = category.patterns.iterator();

                                while (patternIt.hasNext()) {
                                    String pattern = patternIt.next();

                                    // matches() needs the whole package name to fit the pattern.
                                    if (Pattern.compile(pattern).matcher(packageName).matches()) {
                                        buckets[categoryIndex].add(app);
                                        assigned = true;
                                        continue nextApp;
                                    }
                                }
                            }
                        }

                        if (!assigned) {
                            unassigned.add(app);
                        }
                    }
                }

                this.buckets = buckets;
                this.unassignedApps = unassigned;
            }
        }
    }

    /**
     * Returns -1 before classification. Each non-empty folder and each unassigned app takes one
     * cell. The cells are divided by cells per page, rounding up, and 2 is added to match
     * placeFolders starting at screen 2. Example, 4x4 grid with 3 folders and 20 apps: 23 cells
     * gives 1 page with 7 left over, so 2 pages and a result of 4.
     */
    public final int getPageCount(Context context) {
        if (buckets == null || unassignedApps == null) {
            return -1;
        }

        int pageTotal = 0;
        int countX, countY;
        if (WorkspaceGridPrefs.isFiveRows(context)) {
            countX = 4;
            countY = 5;
        } else {
            countX = 4;
            countY = 4;
        }

        int index = 0;

        for (int buckLen = buckets.length; index < buckLen; ++index) {
            FolderBucket bucket = buckets[index];

            if (bucket.apps.size() != 0) {
                ++pageTotal;
            }
        }

        int appsPerPage = countX * countY;
        int pageSize = unassignedApps.size() + pageTotal;
        if (pageSize % appsPerPage == 0) {
            pageTotal = pageSize / appsPerPage;
        } else {
            pageTotal = pageSize / appsPerPage + 1;
        }

        return pageTotal + 2;
    }

    /**
     * Folders all go to screen 2, four cells to a row. Apps follow on after the last folder, in
     * APP_COMPARATOR order sorted in place, and move to the next screen when the row index reaches
     * the row count. Does nothing before classification, and because it empties the lists at the
     * end, a second call places nothing.
     */
    public final void placeFolders(Context context) {
        if (buckets == null || unassignedApps == null) {
            return;
        }

        ArrayList<ItemInfo> items = new ArrayList<ItemInfo>(buckets.length);
        int countColX = 4;
        int countColY = WorkspaceGridPrefs.isFiveRows(context) ? 5 : 4;
        int screenId = 2;
        int colY = 0;
        int colX = 0;

        int i = 0;

        for (int buckLen = buckets.length; i < buckLen; ++i) {
            FolderBucket bucket = buckets[i];

            if (bucket.apps.size() == 0) {
                continue;
            }

            BaseFolderInfo folderInfo = new WorkspaceFolderInfo();

            folderInfo.title = bucket.title;
            folderInfo.key = bucket.key;

            // after the last column, continue at the start of the next row
            if (colX == countColX) {
                ++colY;
            }

            int nextX;
            if (colX == countColX) {
                colX = 0;
                nextX = 0;
            } else {
                nextX = colX + 1;
            }


            // After a wrap, nextX would be 0, so it is bumped to 1. Example: the first four
            // folders land at (0,0), (1,0), (2,0), (3,0); the fifth sees colX == 4 and goes to
            // (0,1).
            if (colX == 0 && nextX == 0) {
                ++nextX;
            }
            Log.i("app2", "add folder-->title=" + folderInfo.title + " cellX=" + colX + " cellY=" + colY);
            // The folder is written before its shortcuts, which use folderInfo.id as their
            // container.
            LauncherModel.addOrMoveItem(context, folderInfo, CellLayout.CONTAINER_DESKTOP, screenId, colX, colY, true);

            Iterator<AppInfo> appInfoIterator = bucket.apps.iterator();
            while (appInfoIterator.hasNext()) {
                // The folder takes a desktop copy; the app's own row stays the drawer's.
                ShortcutInfo item = appInfoIterator.next().toShortcut();
                folderInfo.addItem(item);
                // add to user folder db
                LauncherModel.addOrMoveItem(context, item, folderInfo.id, 0, -1, -1, true);
            }

            colX = nextX;
        }

        Collections.sort(unassignedApps, LauncherModel.APP_COMPARATOR);

        i = 0;

        for (int count = unassignedApps.size(); i < count; ++i) {
            AppInfo app = unassignedApps.get(i);
            if (colX == countColX) {
                ++colY;
            }
            // Example with 4 rows: after (3,3) the next app raises colY to 4, so it goes to the
            // next screen at (0,0).
            if (colY >= countColY) {
                ++screenId;
                colY = 0;
            }

            int nextX;
            if (colX == countColX) {
                colX = 0;
                nextX = 0;
            } else {
                nextX = colX + 1;
            }


            if (colX == 0 && nextX == 0) {
                ++nextX;
            }
            Log.i("app2", "add app-->title=" + app.title + " cellX=" + colX + " cellY=" + colY + " defaultScreen=" + screenId + " installTime=" + app.installTime);
            LauncherModel.addOrMoveItem(context, app.toShortcut(), CellLayout.CONTAINER_DESKTOP, screenId, colX, colY, true);

            colX = nextX;
        }

        int j = 0;

        for (int bucketLen = buckets.length; j < bucketLen; ++j) {
            buckets[j].apps.clear();
        }

        unassignedApps.clear();

        updateFolderTitles(context, items);
    }

    /**
     * Needs buckets, sets applied, and nulls buckets at the end, so getPageCount and placeFolders
     * return early afterwards. Each non-empty bucket becomes an auto-created folder on screen 2,
     * using the same column wrap as placeFolders, and gets a FolderPageRunnable with a page number
     * counting from 0. Unassigned apps are left alone. FolderDoneRunnable is posted on every call.
     */
    public final void applyFolders(Context context, DeferredHandler handler, LauncherCallbacks callback) {
        if (buckets != null && !applied) {
            applied = true;

            if (buckets != null) {

                ArrayList<ItemInfo> items = new ArrayList<ItemInfo>(buckets.length);
                int i = 0;
                int countColX = 4;
                int pages = 0;
                int colY = 0;
                int colX = 0;
                for (int k = buckets.length; i < k; ++i) {
                    FolderBucket bucket = buckets[i];

                    if (bucket.apps.size() == 0) {
                        continue;
                    }

                    FolderInfo folderInfo = new WorkspaceFolderInfo();

                    folderInfo.title = bucket.title;
                    folderInfo.key = bucket.key;
                    folderInfo.isAutoCreated = true;

                    if (colX == countColX) {
                        ++colY;
                    }

                    int nextX;
                    if (colX == countColX) {
                        colX = 0;
                        nextX = 0;
                    } else {
                        nextX = colX + 1;
                    }


                    if (colX == 0 && nextX == 0) {
                        ++nextX;
                    }

                    LauncherModel.addItemToDatabase(context, folderInfo, CellLayout.CONTAINER_DESKTOP, 2, colX, colY);
                    Launcher.folders.put(folderInfo.id, folderInfo);


                    for (AppInfo item : bucket.apps) {
                        ShortcutInfo info = item.toShortcut();

                        folderInfo.addItem(info);
                        // add to user folder db
                        LauncherModel.addOrMoveItemInDatabase(context, info, folderInfo.id, 0, -1, -1);
                    }

                    items.add(folderInfo);


                    // Every FolderPageRunnable holds this same growing list, not a copy.
                    handler.post(new FolderPageRunnable(this, callback, items, pages));
                    ++pages;

                    colX = nextX;
                }

                i = 0;

                for (int k = buckets.length; i < k; ++i) {
                    buckets[i].apps.clear();
                }

                updateFolderTitles(context, items);
            }

            buckets = null;
        }

        handler.post(new FolderDoneRunnable(this, callback));
    }

    /**
     * Collects each item's key in order and passes the keys to a new TaskCache to download.
     */
    private static void updateFolderTitles(Context context, ArrayList<ItemInfo> items) {
        TaskCache taskCache = new TaskCache(context);
        String[] titles = new String[items.size()];

        for (int i = 0; i < items.size(); i++) {
            titles[i] = items.get(i).key;
        }
        taskCache.download(titles);


    }

    /**
     * Returns the category whose package map or patterns match the package name, or null.
     */
    public static FolderCategory findCategory(String packageName) {
        // Unlike classifyApps, this skips no category and applies no launch-intent filter;
        // categories are tried in array order, map before patterns. Null is returned until
        // classifyApps loads the table, and for a null or empty name.
        if (categories == null || TextUtils.isEmpty(packageName)) {
            return null;
        }

        int i = 0;

        for (int length = categories.length; i < length; ++i) {
            FolderCategory category = categories[i];

            if (category.packageMap.get(packageName) != null) {
                return category;
            }

            Iterator<String> patternIt = category.patterns.iterator();

            while (patternIt.hasNext()) {
                String pattern = patternIt.next();

                if (Pattern.compile(pattern).matcher(packageName).matches()) {
                    return category;
                }
            }
        }

        return null;
    }
}
