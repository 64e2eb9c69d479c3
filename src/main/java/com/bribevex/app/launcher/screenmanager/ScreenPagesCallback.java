/*
 * Turns a tile's events into grid updates: onItemAdded selects the tile's global index, and
 * onItemRemoved hands the tile to ScreenPages.removeItem.
 */
package com.bribevex.app.launcher.screenmanager;

import android.view.View;

final class ScreenPagesCallback implements ScreenItemListener {
	final ScreenPages pages;

	ScreenPagesCallback(ScreenPages pages) {
		this.pages = pages;
	}
	
	public final void onItemAdded(ScreenManagerWorkspaceItem item) {
		ScreenManagerLayoutParams itemParams = (ScreenManagerLayoutParams) item.getLayoutParams();
		int cellLayoutIndex = this.pages.indexOfChild((View) (item.getParent().getParent()));
		// The tile's parent's parent is its page; for example page 2, column 1, row 2 gives 1 + 18
		// + 6 = 25.
		int cellx = itemParams.cellX + cellLayoutIndex * 9;
		this.pages.setSelectedIndex(cellx + itemParams.cellY * 3);
	}
	
	public final void onItemRemoved(ScreenManagerWorkspaceItem item) {
		ScreenPages.removeItem(this.pages, item);
	}
}
