/*
 * When run, ends the paged view's reorder through the static endReorder helper.
 */
package com.bribevex.app.launcher;

final class PageResetTask implements Runnable {

	final AppsCustomizePagedView view;
	
    PageResetTask(AppsCustomizePagedView pagedView) {
        super();
        this.view = pagedView;
    }

    @Override
    public final void run() {
        AppsCustomizePagedView.endReorder(this.view);
    }
}
