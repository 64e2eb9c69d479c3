/*
 * Handles clicks on the add-page cell. The position tested is the touch-down point the layout
 * recorded, because a click event carries no coordinates.
 */
package com.bribevex.app.launcher;

import android.view.View;

/**
 * Click on the add-page cell: a tap on its centred "+" while the shortcut menu is showing adds a
 * page before it, and the workspace shows the new page.
 */
final class AddPageClickListener implements View.OnClickListener {

    final AddCellLayout layout;

    AddPageClickListener(AddCellLayout layout) {
        this.layout = layout;
    }

    @Override
    public final void onClick(View v) {
        if (Launcher.shortcutMenuActive && AddCellLayout.isInsideAddIcon(layout, layout.downX, layout.downY)) {
            Workspace workspace = (Workspace) layout.getParent();
            workspace.addScreenAtEnd();
            // indexOfChild is read after addScreenAtEnd, so it sees the add cell's index after the
            // new page exists, and the page just before the add cell is shown.
            workspace.snapToPage(workspace.indexOfChild(layout) - 1);
        }
    }
}
