/*
 * Handles the three choices of a folder's background menu, logging an analytics event first for
 * each. The default choice stores background type -50 and redraws. The recommend choice stores -51
 * and applies a bitmap if loadBackground returns one at once. The gallery choice hands off to
 * pickBackgroundImage.
 */
package com.bribevex.app.launcher;

import android.content.DialogInterface;
import android.graphics.Bitmap;

import com.bribevex.app.DesktopUtils;
import com.umeng.analytics.MobclickAgent;

final class FolderBackgroundMenuListener implements DialogInterface.OnClickListener {
    final FolderExtend folder;
    private final int defaultOption;
    private final int recommendOption;
    private final int galleryOption;

    FolderBackgroundMenuListener(FolderExtend folder, int recommendOption, int galleryOption) {
        this.folder = folder;
        // The default choice is always menu index 0; the caller supplies the other two indexes.
        this.defaultOption = 0;
        this.recommendOption = recommendOption;
        this.galleryOption = galleryOption;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {

        int bgType = folder.bgType;

        if (which == this.defaultOption) {
            MobclickAgent.onEvent(folder.mContext, "folder_menu_change_bg_launcher_bg");
            // Skipped when the folder already uses -50. Otherwise the old background is released
            // before the new one is drawn. When drawing yields no drawable, the parent is animated
            // instead and bgUpdated is set, so FolderCloseAnimListener restores the parent on
            // close.
            if (bgType != -50) {
                folder.settings.setFolderBgType(folder.getBackgroundKey(), -50);
                folder.releaseBackground();
                folder.drawBackground();
                if (folder.backgroundDrawable != null) {
                    folder.folderView.setBackgroundDrawable(folder.backgroundDrawable);
                } else if (folder.parentView != null) {
                    folder.bgUpdated = true;
                    DesktopUtils.animateBackground(folder.mContext, folder.parentView, false, 0);
                }
                folder.updateScrimColor();
            }
        } else if (which == this.recommendOption) {
            MobclickAgent.onEvent(folder.mContext, "folder_menu_change_bg_recommend_bg");
            folder.settings.setFolderBgType(folder.getBackgroundKey(), -51);
            Bitmap bitmap = folder.loadBackground(folder.getBackgroundKey(), new RecommendBgCallback(this));

            if (bitmap != null) {
                folder.releaseBackground();
                folder.updateScrimColor();
                folder.backgroundDrawable = new FastBitmapDrawable(bitmap);
                folder.folderView.setBackgroundDrawable(folder.backgroundDrawable);
            }
        } else if (which == this.galleryOption) {
            MobclickAgent.onEvent(folder.mContext, "folder_menu_change_bg_gallery_bg");
            folder.pickBackgroundImage();
        }

    }
}
