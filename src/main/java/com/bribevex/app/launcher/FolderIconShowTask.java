/*
 * When run, refreshes the paged view's pages and then calls showItemAt with the folder's cell, so
 * the call works on the refreshed pages.
 */
package com.bribevex.app.launcher;

final class FolderIconShowTask implements Runnable {

	final AppsCustomizePagedView view;
	
	private final FolderIcon icon;

    FolderIconShowTask(AppsCustomizePagedView pagedView, FolderIcon folderIcon) {
        super();
        this.view = pagedView;
        this.icon = folderIcon;
    }

    @Override
    public final void run() {
    	view.refreshPages();
        AppsCustomizePagedView.showItemAt(this.view, icon.folderInfo.cellX, icon.folderInfo.cellY);
    }
}
