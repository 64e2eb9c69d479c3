/*
 * Runs when a drag in the screen manager grid ends, and commits the dropped tile's place by
 * shifting every tile between its old and new positions, across pages when needed. Positions read
 * as one row-major sequence of nine cells per page, and after tells which way the drop lies from
 * the start. Each tile moves one cell into the vacancy held in dragCell, and the vacancy moves to
 * that tile's old cell. At a page boundary, a tile crosses to the neighbouring page and
 * dragSourcePage advances, so the vacancy ends on the target cell. Both layout params and ItemInfo
 * tags get each new cell.
 */
package com.bribevex.app.launcher.screenmanager;

import android.view.View;

import com.bribevex.app.launcher.CellLayout;
import com.bribevex.app.launcher.ItemInfo;
import com.bribevex.app.launcher.ReadyListener;

/**
 * 
 * @ClassName: ScreenPagesReorderTask 
 * @Description: screen管理器拖拽完毕，实现执行的任务
 */
final class ScreenPagesReorderTask implements ReadyListener {
	final ScreenPages pages;

	ScreenPagesReorderTask(ScreenPages pages) {
		this.pages = pages;
	}

	public final void onFinished() {
		ScreenManagerCellLayout cellLayout = this.pages.dragTargetLayout;
		CellLayout.LayoutParams itemParams;
		if (cellLayout == null) {
			return;
		}
		
		// 根据点击坐标计算目标cell坐标
		cellLayout.pointToCell((int) this.pages.dragPoint[0], (int) this.pages.dragPoint[1], 1, 1, this.pages.tempCell);
		boolean after = ScreenPages.isAfter(this.pages.getTargetPage(), this.pages.dragSourcePage, this.pages.tempCell,
				this.pages.dragCell);	
		float dragPointOffset = cellLayout.getDragOffset(this.pages.dragPoint[0], this.pages.tempCell);
		ScreenPages.adjustCell(dragPointOffset, this.pages.tempCell, after);

		// A drop on an empty cell or on the add button changes nothing.
		View cellView = cellLayout.getChildAtCell(this.pages.tempCell[0], this.pages.tempCell[1]);
		if (cellView != null) {
			if (cellView != this.pages.addButton) {
				// targetIndex lies on the target page and beginIndex on the source page, each from
				// 0 to 8.
				int targetIndex = this.pages.tempCell[1] * 3 + this.pages.tempCell[0];
				int beginIndex = this.pages.dragCell[1] * 3 + this.pages.dragCell[0];

				// Dropped later in order: walk the pages forward from the source, moving each tile
				// back one cell.
				if (after) {
					int lastPageIndex = this.pages.getTargetPage();
					for (int pageIndex = this.pages.dragSourcePage; pageIndex <= lastPageIndex; ++pageIndex) {
						ScreenManagerCellLayout pageCellLayout = (ScreenManagerCellLayout) this.pages.getChildAt(pageIndex);
						View itemView;
						if (pageIndex == this.pages.dragSourcePage) {
							// On the source page only the cells after the vacancy shift; for
							// example, with the vacancy at 3, tiles 4 to 8 move to 3 to 7 and the
							// vacancy ends at 8.
							for (int cellIndex = beginIndex + 1; cellIndex < 9; ++cellIndex) {
								itemView = pageCellLayout.getChildAtCell(cellIndex % 3, cellIndex / 3);
								// Empty cells after the add button are skipped like the button.
								if ((itemView != null) && (itemView != this.pages.addButton)) {
									ScreenManagerWorkspaceItem child = (ScreenManagerWorkspaceItem) itemView;

									itemParams = ScreenPages.getItemParams(child);
									int layoutX = itemParams.cellX;
									int layoutY = itemParams.cellY;
									// The tile's layout params and its ItemInfo both get the
									// vacancy's cell, and it is placed through applyLayoutParams
									// rather than the 250 ms moveItemTo used on the target page.
									itemParams.cellX = ((ItemInfo) child.getTag()).cellX = this.pages.dragCell[0];
									itemParams.cellY = ((ItemInfo) child.getTag()).cellY = this.pages.dragCell[1];
									pageCellLayout.getContainer().applyLayoutParams(itemParams);

									// The tile's old cell becomes the vacancy for the next tile.
									this.pages.dragCell[0] = layoutX;
									this.pages.dragCell[1] = layoutY;
								}
							}
						} else if (pageIndex == lastPageIndex) {
							// On the target page, cells 0 to targetIndex shift, with cell 0
							// crossing to the previous page.
							for (int cellIndex = 0; cellIndex <= targetIndex; ++cellIndex) {
								itemView = pageCellLayout.getChildAtCell(cellIndex % 3, cellIndex / 3);
								// The add button keeps its cell and is skipped.
								if (itemView != this.pages.addButton) {
									ScreenManagerWorkspaceItem child = (ScreenManagerWorkspaceItem) itemView;

									itemParams = ScreenPages.getItemParams(child);
									int layoutX = itemParams.cellX;
									int layoutY = itemParams.cellY;
									// Cell 0 of a later page fills the vacancy at the end of the
									// page in dragSourcePage, which is the previous page in the
									// walk. It is removed here and re-added there, dragSourcePage
									// becomes this page, and the vacancy moves to this page's cell
									// 0.
									if ((cellIndex == 0) && (this.pages.dragSourcePage != pageIndex)) {
										ScreenManagerCellLayout sourceCellLayout = (ScreenManagerCellLayout) this.pages.getChildAt(this.pages.dragSourcePage);
										pageCellLayout.removeView(child);
										itemParams.cellX = ((ItemInfo) child.getTag()).cellX = this.pages.dragCell[0];
										itemParams.cellY = ((ItemInfo) child.getTag()).cellY = this.pages.dragCell[1];
										sourceCellLayout.addViewAt(child, 8, 8, itemParams, true);

										sourceCellLayout.getContainer().applyLayoutParams(itemParams);
										sourceCellLayout.requestLayout();
										this.pages.dragSourcePage = pageIndex;										
										this.pages.dragCell[0] = layoutX;
										this.pages.dragCell[1] = layoutY;
									}

									else if (cellLayout.moveItemTo(child, this.pages.dragCell[0], this.pages.dragCell[1], 250, true, true)) {
										this.pages.dragCell[0] = layoutX;
										this.pages.dragCell[1] = layoutY;
									}
								}
							}
						} else {
							// Pages strictly between the source and the target shift all nine
							// cells, with the same boundary move at cell 0.
							for (int cellIndex = 0; cellIndex < 9; ++cellIndex) {
								itemView = pageCellLayout.getChildAtCell(cellIndex % 3, cellIndex / 3);
								if (itemView != this.pages.addButton) {
									ScreenManagerWorkspaceItem child = (ScreenManagerWorkspaceItem) itemView;
									itemParams = ScreenPages.getItemParams(child);

									int layoutX = itemParams.cellX;
									int layoutY = itemParams.cellY;

									itemParams.cellX = ((ItemInfo) child.getTag()).cellX = this.pages.dragCell[0];
									itemParams.cellY = ((ItemInfo) child.getTag()).cellY = this.pages.dragCell[1];

									if ((cellIndex == 0) && (this.pages.dragSourcePage != pageIndex)) {
										ScreenManagerCellLayout sourceCellLayout = (ScreenManagerCellLayout) this.pages.getChildAt(this.pages.dragSourcePage);
										pageCellLayout.removeView(child);

										sourceCellLayout.addViewAt(child, 8, 8, itemParams, true);
										sourceCellLayout.getContainer().applyLayoutParams(itemParams);
										sourceCellLayout.requestLayout();

										this.pages.dragSourcePage = pageIndex;
									} else {
										pageCellLayout.getContainer().applyLayoutParams(itemParams);
									}

									this.pages.dragCell[0] = layoutX;
									this.pages.dragCell[1] = layoutY;
								}
							}
						}

						// Each visited page is laid out again after its tiles change.
						pageCellLayout.requestLayout();
					}
				} else {
					// Dropped earlier in order: walk the pages backward from the source, moving
					// each tile forward one cell. Cell 8 of an earlier page crosses onto the page
					// after it, at that page's vacancy.
					int lastPageIndex = this.pages.getTargetPage();
					for (int pageIndex = this.pages.dragSourcePage; pageIndex >= lastPageIndex; --pageIndex) {
						ScreenManagerCellLayout pageCellLayout = (ScreenManagerCellLayout) this.pages.getChildAt(pageIndex);
						View itemView;

						if (pageIndex == this.pages.dragSourcePage) {
							// On the source page the cells before the vacancy shift forward; for
							// example, with the vacancy at 4, tiles 3 to 0 move to 4 to 1 and the
							// vacancy ends at 0.
							for (int cellIndex = beginIndex - 1; cellIndex >= 0; --cellIndex) {
								itemView = pageCellLayout.getChildAtCell(cellIndex % 3, cellIndex / 3);
								if (itemView != this.pages.addButton) {
									ScreenManagerWorkspaceItem child = (ScreenManagerWorkspaceItem) itemView;
									itemParams = ScreenPages.getItemParams(child);
									int layoutX = itemParams.cellX;
									int layoutY = itemParams.cellY;
									itemParams.cellX = ((ItemInfo) child.getTag()).cellX = this.pages.dragCell[0];

									itemParams.cellY = ((ItemInfo) child.getTag()).cellY = this.pages.dragCell[1];
									pageCellLayout.getContainer().applyLayoutParams(itemParams);
									this.pages.dragCell[0] = layoutX;
									this.pages.dragCell[1] = layoutY;

								}
							}
						} else if (pageIndex == lastPageIndex) {
							// On the target page, cells 8 down to targetIndex shift, with cell 8
							// crossing to the following page and the rest moving by moveItemTo.
							for (int cellIndex = 8; cellIndex >= targetIndex; --cellIndex) {
								itemView = pageCellLayout.getChildAtCell(cellIndex % 3, cellIndex / 3);
								if (itemView != this.pages.addButton) {
									ScreenManagerWorkspaceItem child = (ScreenManagerWorkspaceItem) itemView;
									itemParams = ScreenPages.getItemParams(child);
									int layoutX = itemParams.cellX;
									int layoutY = itemParams.cellY;
									// The last tile of an earlier page moves into the vacancy at
									// cell 0 of the page in dragSourcePage, and the vacancy moves
									// to cell 8 here.
									if ((cellIndex == 8) && (this.pages.dragSourcePage != pageIndex)) {
										ScreenManagerCellLayout sourceCellLayout = (ScreenManagerCellLayout) this.pages.getChildAt(this.pages.dragSourcePage);
										pageCellLayout.removeView(child);

										itemParams.cellX = ((ItemInfo) child.getTag()).cellX = this.pages.dragCell[0];
										itemParams.cellY = ((ItemInfo) child.getTag()).cellY = this.pages.dragCell[1];

										sourceCellLayout.addViewAt(child, 0, 0, itemParams, true);

										sourceCellLayout.getContainer().applyLayoutParams(itemParams);
										sourceCellLayout.requestLayout();
										this.pages.dragSourcePage = pageIndex;
										this.pages.dragCell[0] = layoutX;
										this.pages.dragCell[1] = layoutY;
									} else if (cellLayout.moveItemTo(child, this.pages.dragCell[0], this.pages.dragCell[1], 250, true, true)) {
										this.pages.dragCell[0] = layoutX;
										this.pages.dragCell[1] = layoutY;
									}
								}
							}
						} else {
							// Pages strictly between the target and the source shift all nine
							// cells, with the same boundary move at cell 8.
							for (int cellIndex = 8; cellIndex >= 0; --cellIndex) {
								itemView = pageCellLayout.getChildAtCell(cellIndex % 3, cellIndex / 3);
								if (itemView != this.pages.addButton) {
									ScreenManagerWorkspaceItem child = (ScreenManagerWorkspaceItem) itemView;
									itemParams = ScreenPages.getItemParams(child);
									int layoutX = itemParams.cellX;
									int layoutY = itemParams.cellY;

									itemParams.cellX = ((ItemInfo) child.getTag()).cellX = this.pages.dragCell[0];
									itemParams.cellY = ((ItemInfo) child.getTag()).cellY = this.pages.dragCell[1];

									if ((cellIndex == 8) && (this.pages.dragSourcePage != pageIndex)) {
										ScreenManagerCellLayout sourceCellLayout = (ScreenManagerCellLayout) this.pages.getChildAt(this.pages.dragSourcePage);
										pageCellLayout.removeView(child);
										sourceCellLayout.addViewAt(child, 0, 0, itemParams, true);

										sourceCellLayout.getContainer().applyLayoutParams(itemParams);
										sourceCellLayout.requestLayout();

										this.pages.dragSourcePage = pageIndex;
									} else {
										pageCellLayout.getContainer().applyLayoutParams(itemParams);
									}

									this.pages.dragCell[0] = layoutX;
									this.pages.dragCell[1] = layoutY;
								}
							}
						}
						// Each visited page is laid out again after its tiles change.
						pageCellLayout.requestLayout();
					}
				}
			}
		}
		return;
	}
}
