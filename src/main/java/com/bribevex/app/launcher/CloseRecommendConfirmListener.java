/*
 * On click, sets the folder's info status to 1, switches recommendations off in the folder's app
 * settings, then hides them in the folder, in that order, whatever button index arrives.
 */
package com.bribevex.app.launcher;

import android.content.DialogInterface;

/**
 * OK of the close-recommendations dialog: turns folder recommendations off and hides them.
 */
final class CloseRecommendConfirmListener implements DialogInterface.OnClickListener {
    final FolderExtend folder;

    CloseRecommendConfirmListener(FolderExtend folder) {
        this.folder = folder;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        folder.info.status = 1;
        folder.appSettings.setRecommendEnabled(false);
        folder.hideRecommend();
    }
}
