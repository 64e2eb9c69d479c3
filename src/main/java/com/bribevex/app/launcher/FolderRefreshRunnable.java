/*
 * Deferred call to the folder's refreshContents, for posting to a handler or view.
 */
package com.bribevex.app.launcher;

final class FolderRefreshRunnable implements Runnable {
	
	final Folder folder;
	
	FolderRefreshRunnable(Folder folder) {
		this.folder = folder;
	}
	
	@Override
	public final void run() {
		folder.refreshContents();
	}

}
