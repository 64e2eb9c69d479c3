/*
 * Connects a folder to the select-app layout. The layout reads the folder's sorted items and title
 * through it, and its hide, show, change and reset events are applied back to the folder's views,
 * title and contents. onHide and onVisibilityChanged work as a pair, with searchBarWasVisible
 * carrying the search bar's state from one to the other.
 */
package com.bribevex.app.launcher;

import android.text.TextUtils;
import android.view.View;

import com.bribevex.app.AnimatedValueSource;

import java.util.ArrayList;
import java.util.Collections;

final class FolderEditCallbacks implements SelectAppCallback {
    final FolderExtend folder;

    FolderEditCallbacks(FolderExtend folder) {
        this.folder = folder;
    }

    @Override
    public final void onReset() {
        folder.launcher.closeSelectAppLayout();
    }

    @Override
    public final void onCountChanged(int oldCount, int newCount) {
    }

    @Override
    public final void onAppsChanged(ArrayList<AppInfo> items, CharSequence title) {
        // The folder is renamed and persisted only when the new title is non-empty and differs
        // from the current one; the item list is replaced either way before the layout closes.
        if (!TextUtils.isEmpty(title) && !title.equals(folder.info.getTitle())) {
            folder.info.setTitle(title);
            folder.refreshTitle();
            LauncherModel.updateItemInDatabase(folder.launcher, folder.info);
        }

        folder.setFolderItems(folder.info, items);
        folder.launcher.closeSelectAppLayout();
    }

    @Override
    public final void onHide() {
        folder.scrollView.clearAnimation();
        folder.footerView.clearAnimation();
        folder.scrollView.setVisibility(View.GONE);
        folder.footerView.setVisibility(View.GONE);
        if (folder.searchBar.isShown()) {
            folder.searchBarWasVisible = true;
            folder.searchBar.setVisibility(View.GONE);
        } else {
            folder.searchBarWasVisible = false;
        }

    }

    @Override
    public final void onVisibilityChanged(boolean visible) {
        folder.requestFocus();
        folder.scrollView.clearAnimation();
        folder.footerView.clearAnimation();
        folder.scrollView.setVisibility(View.VISIBLE);
        folder.footerView.setVisibility(View.VISIBLE);

        // When there are at least threshold items, the recommend section and its title are placed
        // again instead of re-showing the search bar.
        if (folder.appSettings.isRecommendEnabled() && folder.info.type != 1 && !TextUtils.isEmpty(folder.info.key)) {
            if (folder.getItemCount() >= folder.threshold) {
                folder.placeRecommendBelowContent();
                folder.recommendContainer.getLocationOnScreen(folder.location);
                folder.placeRecommendTitle(folder.location);
            } else if (folder.searchBarWasVisible) {
                folder.searchBar.setVisibility(View.VISIBLE);
            }
        }

        // The scroll view and footer then fade in from alpha 0 to 1 over 350 ms.
        AnimatedValueSource anim = AnimatedValueSource.ofFloat(0.0F, 1.0F);

        anim.setDuration(350L);
        anim.addUpdateListener(new FolderFadeUpdateListener(this));
        anim.start();
    }

    @Override
    public final ArrayList<? extends ItemInfo> getItems() {
        ArrayList items;

        // Type 1 info must be a DrawerFolderInfo and any other type a WorkspaceFolderInfo, or the
        // cast throws. The sort reorders the folder's own list in place.
        if (folder.info.type == 1) {
            items = ((DrawerFolderInfo) folder.info).items;
            Collections.sort(items, LauncherModel.DRAWER_ITEM_COMPARATOR);
        } else {
            items = ((WorkspaceFolderInfo) folder.info).items;
            Collections.sort(items, LauncherModel.FOLDER_ITEM_COMPARATOR);
        }

        return items;
    }

    @Override
    public final CharSequence getTitle() {
        return folder.info.title;
    }

    @Override
    public final BaseFolderInfo getFooter() {
        return folder.info;
    }

    @Override
    public final boolean isEditable() {
        return true;
    }
}
