/*
 * When run, calls showItemAt on the paged view with the folder's cell, read from the icon's folder
 * info at run time rather than at construction.
 */
package com.bribevex.app.launcher;

final class FolderIconLayoutTask implements Runnable {

	final AppsCustomizePagedView view;
	
	private final FolderIcon icon;

    FolderIconLayoutTask(AppsCustomizePagedView pagedView, FolderIcon folderIcon) {
        super();
        this.view = pagedView;
        this.icon = folderIcon;
    }

    @Override
    public final void run() {
    	AppsCustomizePagedView.showItemAt(this.view, icon.folderInfo.cellX, icon.folderInfo.cellY);
    }
}
