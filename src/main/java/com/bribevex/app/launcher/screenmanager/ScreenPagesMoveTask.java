/*
 * Runs when a drag over the screen manager grid settles, and shifts tiles on the source page so
 * that the vacancy moves to the hovered cell. It works on drag state kept by ScreenPages.
 * dragTargetLayout and dragPoint give the page and point under the finger, and dragCell is the
 * vacant cell. The target cell is written into tempCell, and dragCell follows as tiles slide into
 * it.
 */
package com.bribevex.app.launcher.screenmanager;

import android.view.View;

import com.bribevex.app.launcher.ReadyListener;

final class ScreenPagesMoveTask implements ReadyListener {
	final ScreenPages pages;

	ScreenPagesMoveTask(ScreenPages pages) {
		this.pages = pages;
	}

	public final void onFinished() {
		if (this.pages.dragTargetLayout == null) {
			return;
		}
		ScreenManagerCellLayout cellLayout = this.pages.dragTargetLayout;
		cellLayout.pointToCell((int) this.pages.dragPoint[0], (int) this.pages.dragPoint[1], 1, 1, this.pages.tempCell);
		View cellView;

		// Nothing happens while hovering over an empty cell.
		if ((cellView = cellLayout.getChildAtCell(this.pages.tempCell[0], this.pages.tempCell[1])) == null) {
			return;
		}

		// Still over the vacant cell on the same page, so there is nothing to move.
		if ((this.pages.dragSourcePage == this.pages.getTargetPage()) && (this.pages.dragCell[0] == this.pages.tempCell[0]) && (this.pages.dragCell[1] == this.pages.tempCell[1])) {
			return;
		}

		boolean after = ScreenPages.isAfter(this.pages.getTargetPage(), this.pages.dragSourcePage, this.pages.tempCell, this.pages.dragCell);

		float dragPointOffset = cellLayout.getDragOffset(this.pages.dragPoint[0], this.pages.tempCell);
		ScreenPages.adjustCell(dragPointOffset, this.pages.tempCell, after);

		// Checked again because adjustCell may have moved tempCell back onto the vacancy. Only the
		// source page is reordered here; another page is left to ScreenPagesReorderTask.
		if ((this.pages.dragSourcePage == this.pages.getTargetPage()) && ((this.pages.dragCell[0] != this.pages.tempCell[0]) || (this.pages.dragCell[1] != this.pages.tempCell[1]))) {

			cellView = cellLayout.getChildAtCell(this.pages.tempCell[0], this.pages.tempCell[1]);
			// Row-major indices. Tiles from the vacancy toward the target each slide one cell into
			// the vacancy, which then follows them. For example, with the vacancy at 2 and the
			// target at 5, tile 3 moves to 2, tile 4 to 3 and tile 5 to 4, leaving the vacancy at
			// 5.
			int targetIndex = this.pages.tempCell[1] * 3 + this.pages.tempCell[0];
			int beginIndex = this.pages.dragCell[1] * 3 + this.pages.dragCell[0];

			if (targetIndex > beginIndex) {

				for (++beginIndex; beginIndex <= targetIndex; ++beginIndex) {
					int cellX = beginIndex % 3;
					int cellY = beginIndex / 3;
					View child = cellLayout.getChildAtCell(cellX, cellY);

					if ((child != null) && (child instanceof ScreenManagerWorkspaceItem)) {
						// 移动工作域中屏幕管理图标的坐标		
						
						if (cellLayout.moveItemTo((ScreenManagerWorkspaceItem) child, this.pages.dragCell[0], this.pages.dragCell[1], 250, true, true)) {
							// The vacancy is advanced only when moveItemTo reports success, so it
							// stays where it was if a tile could not move.
							this.pages.dragCell[0] = cellX;
							this.pages.dragCell[1] = cellY;
						}
						
					}
				}
			} else {
				// Target before the vacancy: walk backward and move each tile one cell later, for
				// example with the vacancy at 6 and the target at 4, tile 5 moves to 6 and tile 4
				// to 5.
				for (--beginIndex; beginIndex >= targetIndex; --beginIndex) {
					int cellX = beginIndex % 3;
					int cellY = beginIndex / 3;
					ScreenManagerWorkspaceItem child = (ScreenManagerWorkspaceItem) cellLayout.getChildAtCell(cellX, cellY);
					if (cellLayout.moveItemTo(child, this.pages.dragCell[0], this.pages.dragCell[1], 250, true, true)) {
						this.pages.dragCell[0] = cellX;
						this.pages.dragCell[1] = cellY;
					}
				}
			}
		}
	}
}
