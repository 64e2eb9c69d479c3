/*
 * Dialog button handler that cancels the folder's share action, clears the share state held by its
 * recommend helper and then dismisses the dialog.
 */
package com.bribevex.app.launcher;

import android.content.DialogInterface;

final class ConfirmDialogClickListener implements DialogInterface.OnClickListener {
    final FolderExtend folder;

    ConfirmDialogClickListener(FolderExtend folderExtend) {
        super();
        this.folder = folderExtend;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        folder.cancelShare();
        folder.recommendHelper.clearShareState();
        dialog.dismiss();
    }
}
