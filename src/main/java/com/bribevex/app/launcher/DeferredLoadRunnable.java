/*
 * Starts a page load task once, on the first run only, and only when the apps view is shown with
 * at least four pages, all-apps is visible, no drag is in progress and no guide is showing.
 */
package com.bribevex.app.launcher;

import com.bribevex.app.AppSettings;

final class DeferredLoadRunnable implements Runnable {
    final AppsCustomizePagedView pagedView;

    DeferredLoadRunnable(final AppsCustomizePagedView pagedView) {
        this.pagedView = pagedView;
    }

    @Override
    public final void run() {
        if (this.pagedView.isDisplayed() && this.pagedView.getPageCount() >= 4 && this.pagedView.launcher.isAllAppsVisible() && !this.pagedView.launcher.dragController.isDragging() && !this.pagedView.launcher.isGuideShowing()) {
            final AppSettings settings = AppSettings.getInstance();
            if (settings.isFirstRun()) {
                // The flag is cleared before the task is queued, so every later run of this
                // runnable does nothing.
                settings.clearFirstRun();
                this.pagedView.launcher.runTask(new PageLoadTask(this.pagedView.launcher));
            }
        }
    }
}
