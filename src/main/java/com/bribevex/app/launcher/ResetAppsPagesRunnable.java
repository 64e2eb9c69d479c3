/*
 * Refreshes the apps paged view. When resetPages was set at construction, it resets the pages
 * first.
 */
package com.bribevex.app.launcher;

final class ResetAppsPagesRunnable implements Runnable {

	final Folder folder;
	private final boolean resetPages;
	private final AppsCustomizePagedView view;

	ResetAppsPagesRunnable(Folder folder, boolean resetPages,
			final AppsCustomizePagedView view) {
		this.folder = folder;
		this.resetPages = resetPages;
		this.view = view;
	}

	@Override
	public final void run() {
		if (resetPages) {
			view.resetPages();
		}
		view.refreshPages();
	}
}
