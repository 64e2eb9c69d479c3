/*
 * Posted as a Runnable, opens the given folder icon through the paged view's launcher when it
 * runs.
 */
package com.bribevex.app.launcher;

final class FolderAddTask implements Runnable {

	final AppsCustomizePagedView view;
	
	private final FolderIcon icon;

    FolderAddTask(AppsCustomizePagedView pagedView, FolderIcon folderIcon) {
        super();
        this.view = pagedView;
        this.icon = folderIcon;
    }

    @Override
    public final void run() {
    	view.launcher.openFolder(this.icon);
    }

}
