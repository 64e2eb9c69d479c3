/*
 * Puts the layout's title field into its editing look: edit background, visible edit icon, 10 dp
 * side padding and a visible cursor.
 */
package com.bribevex.app.launcher;

import android.view.View;

import com.bribevex.app.DesktopUtils;

final class ShowEditTextRunnable implements Runnable {
    final SelectAppLayout layout;

    ShowEditTextRunnable(final SelectAppLayout layout) {
        this.layout = layout;
    }

    @Override
    public final void run() {
        this.layout.titleEdit.setBackgroundResource(R.drawable.folder_edit_text_bg);
        this.layout.editIcon.setVisibility(View.VISIBLE);
        // dipToPx converts the 10 dp to pixels, so the padding matches across screen densities.
        final int padding = DesktopUtils.dipToPx(10);
        this.layout.titleEdit.setPadding(padding, 0, padding, 0);
        this.layout.titleEdit.setCursorVisible(true);
    }
}
