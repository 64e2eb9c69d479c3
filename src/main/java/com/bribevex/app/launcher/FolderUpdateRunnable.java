/*
 * Deferred call to Folder.updateContents for this folder, for posting.
 */
package com.bribevex.app.launcher;

final class FolderUpdateRunnable implements Runnable {

	final Folder folder;
	
	FolderUpdateRunnable(Folder folder) {
		this.folder = folder;
	}
	
	@Override
	public final void run() {
		Folder.updateContents(folder);
	}
	
}
