/*
 * When finished, applies the folder's pending additions and removals as they stand at that moment,
 * not at construction.
 */
package com.bribevex.app.launcher;

final class FolderCloseCallback implements ReadyListener {

	final Folder folder;
	
	FolderCloseCallback(Folder folder) {
		this.folder = folder;
	}

	@Override
	public final void onFinished() {
		Folder.applyPending(this.folder, folder.pendingAdded, folder.pendingRemoved);
	}

}
