/*
 * Clears the folder's tapBlocked flag. FolderTouchCallback posts it 400 ms after setting that
 * flag.
 */
package com.bribevex.app.launcher;

final class ClearFlagRunnable implements Runnable {

	final FolderTouchCallback owner;

	ClearFlagRunnable(FolderTouchCallback callback) {
		this.owner = callback;
	}

	@Override
	public final void run() {
		this.owner.folder.tapBlocked = false;
	}
}
