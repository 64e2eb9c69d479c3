/*
 * Brings the paged view up to date in order: the page set, then its items, then the pages around
 * the current one, then the page indicator.
 */
package com.bribevex.app.launcher;

final class PageSetupTask implements Runnable {

	final AppsCustomizePagedView view;
	
    PageSetupTask(AppsCustomizePagedView pagedView) {
        super();
        this.view = pagedView;
    }

    @Override
    public final void run() {
    	view.syncPages();
    	view.syncPageItems();
    	view.loadPagesAround(view.currentPage);
    	view.pageIndicator.update(view.pageCount, view.currentPage);
    }
}
