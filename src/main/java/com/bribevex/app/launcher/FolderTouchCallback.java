/*
 * On completion, resets the folder and blocks taps for 400 ms. ClearFlagRunnable lifts the block.
 */
package com.bribevex.app.launcher;

final class FolderTouchCallback implements OnCompleteListener {

	final Folder folder;

	FolderTouchCallback(Folder folder) {
		this.folder = folder;
	}

	@Override
	public final void onComplete() {
		folder.resetState();
		folder.tapBlocked = true;
		folder.postDelayed(new ClearFlagRunnable(this), 400L);
	}
	
}
