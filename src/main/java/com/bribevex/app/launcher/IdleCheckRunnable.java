/*
 * Updates the screen manager's screens only when the workspace is idle. That means it has a
 * nearest page, nothing is loading or waiting, all apps is hidden, nothing is being dragged, no
 * shortcut menu is open, it is not scrolling, and its first page has been laid out.
 */
package com.bribevex.app.launcher;

final class IdleCheckRunnable implements Runnable {
    final Launcher launcher;

    IdleCheckRunnable(Launcher launcher) {
        this.launcher = launcher;
    }

    public final void run() {
        if (launcher.workspace != null) {
            if (launcher.workspace.getNearestPage() >= 0)
                if (!launcher.isLoadingOrWaiting())
                    if (!launcher.isAllAppsVisible())
                        if (!launcher.dragController.isDragging())
                            if ((launcher.workspace.getChildCount() <= 0)
                                    || (launcher.workspace.getChildAt(0).getWidth() != 0))
                                if (!Launcher.shortcutMenuActive)
                                    if (!launcher.workspace.isScrolling) {
                                        launcher.screenManagerController.updateScreens();
                                    }
        }
    }
}
