/*
 * Ready listener that tells the folder it is ready once the awaited work finishes.
 */
package com.bribevex.app.launcher;

final class FolderAnimationCallback implements ReadyListener {

	final Folder folder;
	
	FolderAnimationCallback(Folder folder) {
		this.folder = folder;
	}

	@Override
	public final void onFinished() {
		folder.onReady();
	}

}
