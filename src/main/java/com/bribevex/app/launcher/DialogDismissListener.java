/*
 * Dialog button handler that just dismisses the dialog, whichever button was pressed, and leaves
 * the folder untouched.
 */
package com.bribevex.app.launcher;

import android.content.DialogInterface;

final class DialogDismissListener implements
        DialogInterface.OnClickListener {
    final FolderExtend folder;

    DialogDismissListener(FolderExtend folderExtend) {
        super();
        this.folder = folderExtend;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
