/*
 * When run, asks the launcher to refresh its views and then to invalidate them.
 */
package com.bribevex.app.launcher;

final class ViewRefreshTask implements Runnable {

	final AppsCustomizePagedView view;
	
    ViewRefreshTask(AppsCustomizePagedView pagedView) {
        super();
        this.view = pagedView;
    }

    @Override
    public final void run() {
        this.view.launcher.refreshViews();
        this.view.launcher.invalidateViews();
    }
}
