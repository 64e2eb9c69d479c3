/*
 * Dismisses the dialog on click, whichever button index arrives, and changes nothing on the
 * folder, so recommendations stay as they were.
 */
package com.bribevex.app.launcher;

import android.content.DialogInterface;

/**
 * Cancel of the close-recommendations dialog.
 */
final class CloseRecommendCancelListener implements DialogInterface.OnClickListener {
    final FolderExtend folder;

    CloseRecommendCancelListener(FolderExtend folder) {
        this.folder = folder;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
