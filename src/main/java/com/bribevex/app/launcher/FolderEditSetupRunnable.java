/*
 * A Runnable that holds the folder whose title field and OK button it restyles when run.
 */
package com.bribevex.app.launcher;

import com.bribevex.app.DesktopUtils;

/**
 * Gives the folder title field its editing background, padding and cursor.
 */
final class FolderEditSetupRunnable implements Runnable {
    final FolderExtend folder;

    FolderEditSetupRunnable(FolderExtend folder) {
        this.folder = folder;
    }

    @Override
    public final void run() {
        folder.nameEditText.setBackgroundResource(R.drawable.folder_edit_text_bg);
        folder.okButton.setBackgroundResource(R.drawable.folder_button_ok_selector);

        // Ten dp, converted to pixels, pads the left and right of the field; the top and bottom
        // padding are zero.
        int padding = DesktopUtils.dpToPx(10);
        folder.nameEditText.setPadding(padding, 0, padding, 0);
        folder.nameEditText.setCursorVisible(true);
    }
}
