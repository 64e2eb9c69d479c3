/*
 * A deferred task that puts a prepared shortcut view into the workspace at the item's cell and
 * span. It is built now and run later by whoever posts it.
 */
package com.bribevex.app.launcher;

import android.view.View;

final class AddRecommendShortcutRunnable implements Runnable {
    final Launcher launcher;
    private final Workspace workspace;
    private final View view;
    private final ShortcutInfo item;

    AddRecommendShortcutRunnable(Launcher launcher, Workspace workspace, View view, ShortcutInfo item) {
        this.launcher = launcher;
        this.workspace = workspace;
        this.view = view;
        this.item = item;
    }

    /**
     * The cell and span are read when this runs, so changes made to the item after construction
     * still apply.
     */
    public final void run() {
        // The trailing 1, 1, false arguments are always passed as fixed values.
        workspace.addInCell(view, item.cellX, item.cellY, item.spanX, item.spanY, 1, 1, false);
    }
}
