/*
 * Closes the gap left at one cell of a paged 3×3 grid. Each later item on the page shifts back one
 * cell in a chain, and the first item of each following page is pulled into the freed cell of the
 * page before it. It runs as a ReadyListener callback and reads the page views from the shared
 * ScreenPages container. For each moved item it writes the new cell into both the view's layout
 * params and its ItemInfo tag. Pages left with no items are removed.
 */
package com.bribevex.app.launcher.screenmanager;

import android.view.View;

import com.bribevex.app.launcher.ItemInfo;
import com.bribevex.app.launcher.ReadyListener;

final class CellCompactor implements ReadyListener {
	private final int position;
	private final int pageIndex;
	final ScreenPages pages;

	CellCompactor(ScreenPages screenPages, int position, int pageIndex) {
		this.pages = screenPages;
		this.position = position;
		this.pageIndex = pageIndex;
	}

	@Override
	public final void onFinished() {
		int childCount = this.pages.getChildCount();
		// Gives the cell index within its page, since each page holds 9 cells. Example: position
		// 13 on page 1 gives cell 4, so the free cell starts at column 1, row 1.
		int startCell = this.position - (this.pageIndex * 9);
		int[] freeCell = new int[]{startCell % 3, startCell / 3};
		int page = this.pageIndex;
		int lastPage = page;
		for (; page < childCount; page++) {
			ScreenManagerCellLayout screenManagerCellLayout = (ScreenManagerCellLayout) this.pages.getChildAt(page);
			int itemCount = screenManagerCellLayout.getItemCount();
			if (page == this.pageIndex) {
				// The start page's count is raised by one so the scan reaches cell index
				// getItemCount(). With 8 items, the scan covers cells 0 to 8.
				itemCount++;
			}
			for (int cell = 0; cell < itemCount; cell++) {
				// On the page being filled, cells up to and including the free cell are skipped,
				// so only items after the gap move.
				if (page != lastPage || cell > startCell) {
					View childAtCell = screenManagerCellLayout.getChildAtCell(cell % 3, cell / 3);
					if (childAtCell != null) {
						ScreenManagerLayoutParams screenManagerLayoutParams = (ScreenManagerLayoutParams) childAtCell.getLayoutParams();
						int oldCellX = screenManagerLayoutParams.cellX;
						int oldCellY = screenManagerLayoutParams.cellY;
						if (cell != 0 || page == lastPage) {
							// Only the page on screen animates. Other pages get their cell written
							// directly and re-marked in the cell matrix.
							if (page == this.pages.getCurrentScreen()) {
								screenManagerCellLayout.animateChildToPosition(childAtCell, freeCell[0], freeCell[1], 150, true, true);
							} else {
								ItemInfo itemInfo = (ItemInfo) childAtCell.getTag();
								screenManagerLayoutParams.cellX = freeCell[0];
								itemInfo.cellX = freeCell[0];
								screenManagerLayoutParams.cellY = freeCell[1];
								itemInfo.cellY = freeCell[1];
								screenManagerCellLayout.getCellMatrix().occupyCells(screenManagerLayoutParams);
							}
							// The cell just left becomes the target for the next item. A gap at
							// cell 4 sends cell 5 to 4, then 6 to 5, and so on.
							freeCell[0] = oldCellX;
							freeCell[1] = oldCellY;
						} else {
							// The first item of a later page moves to the free cell of the previous page
							ScreenManagerCellLayout previousPageLayout = (ScreenManagerCellLayout) this.pages.getChildAt(page - 1);
							screenManagerCellLayout.removeView(childAtCell);
							ItemInfo itemInfo = (ItemInfo) childAtCell.getTag();
							screenManagerLayoutParams.cellX = freeCell[0];
							itemInfo.cellX = freeCell[0];
							screenManagerLayoutParams.cellY = freeCell[1];
							itemInfo.cellY = freeCell[1];
							previousPageLayout.addViewAt(childAtCell, 8, 8, screenManagerLayoutParams, true);
							previousPageLayout.getCellMatrix().occupyCells(screenManagerLayoutParams);
							freeCell[0] = oldCellX;
							freeCell[1] = oldCellY;
							// From here on this page is the one being filled, with its gap where
							// its first item used to be.
							startCell = 0;
							lastPage = page;
						}
					}
				}
			}
			if (screenManagerCellLayout.getItemCount() == 0) {
				this.pages.removeView(screenManagerCellLayout);
			}
		}
	}
}
