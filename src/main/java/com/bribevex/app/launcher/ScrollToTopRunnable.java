/*
 * Moves the folder's scroll view to savedScrollY, then lets Folder finish the scroll-to-top step.
 */
package com.bribevex.app.launcher;

final class ScrollToTopRunnable implements Runnable {

	final Folder folder;
	
	ScrollToTopRunnable(Folder folder) {
		this.folder = folder;
	}
	
	@Override
	public final void run() {
		folder.scrollView.scrollTo(0, folder.savedScrollY);
		Folder.finishScrollToTop(folder);
	}
	
}
