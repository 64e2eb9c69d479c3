/*
 * Clears the folder's menuPopup reference when that popup window is dismissed, dropping the
 * folder's hold on it.
 */
package com.bribevex.app.launcher;

import android.widget.PopupWindow;

final class FolderDismissListener implements PopupWindow.OnDismissListener {
    final FolderExtend folder;

    FolderDismissListener(FolderExtend folder) {
        this.folder = folder;
    }

    @Override
    public final void onDismiss() {
        folder.menuPopup = null;
    }
}
