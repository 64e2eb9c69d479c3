/*
 * Refreshes the apps pages and then places the folder's cell at the cell position captured at
 * construction, in that order.
 */
package com.bribevex.app.launcher;

final class FolderCellPlacementRunnable implements Runnable {

	final Folder folder;
	private final CellLayout.LayoutParams params;

	FolderCellPlacementRunnable(Folder folder, CellLayout.LayoutParams lp) {
		this.folder = folder;
		params = lp;
	}

	@Override
	public final void run() {
		folder.launcher.getAppsCustomizePagedView().refreshPages();
		Folder.placeCell(folder, params.cellX, params.cellY);
	}

}
