/*
 * Places newly installed apps among the stored app items according to the sort mode from
 * AppSettings, then saves the new positions through ItemDatabase. Install-before mode puts all new
 * apps first and renumbers every item consecutively. Alphabet mode inserts each new app before the
 * first stored title that does not sort before it and shifts later positions up by one.
 * Install-after mode or a null mode saves nothing. When a caller list is given, it receives the
 * new apps and is re-sorted by position.
 */
package com.bribevex.app.launcher;

import android.content.Context;

import com.bribevex.app.AppSettings;

import java.util.ArrayList;
import java.util.Collections;

public final class AppSortHelper {
    /**
     * The three mode strings that sortApps compares against AppSettings.getSortMode().
     */
    public static final String[] sortOptions = {"sort_by_alphabet", "sort_by_install_before", "sort_by_install_after"};
    private Context context;

    private AppSortHelper(Context c) {
        context = c;
    }

    public static AppSortHelper create(Context c) {
        return new AppSortHelper(c);
    }

    /**
     * 排序
     *
     * @param newApps       新安装的app
     * @param allItemToSort 接收新加入的app，可为 null
     */
    public static void sortApps(Context context, ArrayList<AppInfo> newApps, ArrayList<TitledItemInfo> allItemToSort) {
        // 当前的排序方式
        String sortMode = AppSettings.getInstance().getSortMode();
        if (sortMode != null && !"sort_by_install_after".equals(sortMode)) {
            if ("sort_by_install_before".equals(sortMode)) {
                ArrayList<AppInfo> appInfos = ItemDatabase.getAppItems();
                // Numbering restarts from the first stored item's position, or from one past
                // ItemDatabase.getMaxPosition() when there are none. For example, stored 5, 6, 7
                // plus two new apps become 5, 6 for the new ones and 7, 8, 9 for the old ones.
                int firstPosition = appInfos.size() > 0 ? appInfos.get(0).position : 1 + ItemDatabase.getMaxPosition();
                if (allItemToSort != null) {
                    allItemToSort.addAll(newApps);
                }
                // 将新应用插入到第一个位置
                appInfos.addAll(0, newApps);
                ArrayList<TitledItemInfo> newItems = new ArrayList<>(appInfos.size());
                for (int j = 0; j < appInfos.size(); j++) {
                    AppInfo item = appInfos.get(j);
                    item.position = (j + firstPosition);
                    newItems.add(item);
                }
                ItemDatabase.saveItems(context, newItems);
                if (allItemToSort != null) {
                    Collections.sort(allItemToSort, LauncherModel.BY_POSITION);
                }
            } else {
                // Any other non-null mode returns here without saving and without adding the new
                // apps to allItemToSort.
                if (!"sort_by_alphabet".equals(sortMode)) {
                    return;
                }
                ArrayList<AppInfo> appInfos = ItemDatabase.getAppItems();
                for (int j = 0; j < newApps.size(); j++) {
                    AppInfo item = newApps.get(j);
                    if (allItemToSort != null) {
                        allItemToSort.add(item);
                    }
                    String title = item.title == null ? "" : item.title.toString();
                    boolean placed = false;
                    int index = 0;
                    // Example: with stored A1, C2, D3 and new B, A sorts before B and is skipped.
                    // C is the insertion point, so B gets 2 and C gets 3, and D, past that point,
                    // goes to 4. Items with a null title are never chosen and are also raised by
                    // one.
                    for (int l = 0; l < appInfos.size(); l++) {
                        AppInfo other = appInfos.get(l);
                        if (!placed && other.title != null) {
                            String otherTitle = other.title == null ? "" : other.title.toString();
                            // A result of 0 counts as placed, so a new app goes before a stored
                            // one with an equal title.
                            if (LauncherModel.compareTitles(title, otherTitle) <= 0) {
                                placed = true;
                                index = l;
                                item.position = other.position;
                                other.position = 1 + item.position;
                            }
                        } else {
                            other.position = (1 + other.position);
                        }
                    }
                    // A title after every other goes last, one past the last position.
                    if (!placed) {
                        index = appInfos.size();
                        item.position = index == 0 ? 1 : appInfos.get(index - 1).position + 1;
                    }
                    // Each new app is inserted into appInfos, so later new apps in the same call
                    // are compared against it too.
                    appInfos.add(index, item);
                }
                ArrayList<TitledItemInfo> newItems = new ArrayList<>(appInfos.size());
                for (int j = 0; j < appInfos.size(); j++) {
                    newItems.add(appInfos.get(j));
                }
                ItemDatabase.saveItems(context, newItems);
                if (allItemToSort != null) {
                    Collections.sort(allItemToSort, LauncherModel.BY_POSITION);
                }
            }
        } else if (allItemToSort != null) {
            allItemToSort.addAll(newApps);
        }
    }
}
