package com.bribevex.app.launcher;

import android.view.View;

/**
 * Click on the add-page cell: a tap on its centred "+" while the shortcut menu is showing adds a
 * page. The new page takes the add page's place, the add page follows it, and the workspace
 * shows the new page.
 */
final class AutoBrightSwitch implements View.OnClickListener {

    final AddCellLayout layout;

    AutoBrightSwitch(AddCellLayout layout) {
        this.layout = layout;
    }

    @Override
    public final void onClick(View v) {
        if (Launcher.shortcutMenuActive && AddCellLayout.isInsideAddIcon(layout, layout.downX, layout.downY)) {
            Workspace workspace = (Workspace) layout.getParent();
            int index = workspace.indexOfChild(layout);
            workspace.removeScreenAt(index);
            workspace.addScreen();
            workspace.updatePages(false);
            workspace.addEmptyScreen();
            workspace.snapToPage(index);
        }
    }
}
