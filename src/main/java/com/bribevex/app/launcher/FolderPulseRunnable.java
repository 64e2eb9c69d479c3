/*
 * Toggles the drag layer's highlight on each run and reposts itself every 500 ms until pulseCount
 * reaches 4. Starting from 0 and unhighlighted, it runs four times: on, off, on, off.
 */
package com.bribevex.app.launcher;

final class FolderPulseRunnable implements Runnable {

	final Folder folder;

	FolderPulseRunnable(Folder folder) {
		this.folder = folder;
	}

	@Override
	public final void run() {
		DragLayer dragLayer = folder.launcher.getDragLayer();
		if (!dragLayer.isHighlighted()) {
			dragLayer.highlight(2);
		} else {
			dragLayer.clearHighlight();
		}
		folder.pulseCount++;
		if (folder.pulseCount < 4) {
			folder.postDelayed(this, 500L);
		}
	}
}
