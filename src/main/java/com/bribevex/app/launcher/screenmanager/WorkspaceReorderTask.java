/*
 * Ready callback that reorders the screen-manager grid during a drag. It maps the drag point to a
 * cell in targetCell and nudges that cell one step, using the sign of the drag offset and its
 * order against emptyCell. It then asks ScreenManagerWorkspace.reorderCells to move the empty slot
 * there. It reads and writes the workspace's dragPosition, targetCell and emptyCell arrays
 * directly.
 */
package com.bribevex.app.launcher.screenmanager;

import com.bribevex.app.launcher.ReadyListener;

/**
 * screen管理workspace图标交换任务类
 * @ClassName: WorkspaceReorderTask 
 * @Description: 用作图标交换任务类
 */
final class WorkspaceReorderTask implements ReadyListener {
	/**
	 * When ready, moves the empty cell toward the cell under the drag point, stepping in reading
	 * order through a 3-column grid.
	 */
	final ScreenManagerWorkspace workspace;

	WorkspaceReorderTask(ScreenManagerWorkspace workspace) {
		this.workspace = workspace;
	}

	public final void onFinished() {
		// A coordinate of -1 means there is no drag position; the empty cell then moves to
		// targetCell unchanged.
		if ((this.workspace.dragPosition[0] == -1.0f) || (this.workspace.dragPosition[1] == -1.0f)) {
			ScreenManagerWorkspace.reorderCells(this.workspace, this.workspace.emptyCell, this.workspace.targetCell);
			return;
		}

		// pointToCell overwrites targetCell with the 1x1 cell under the drag point.
		this.workspace.cellLayout.pointToCell((int) this.workspace.dragPosition[0], (int) this.workspace.dragPosition[1], 1, 1,
				this.workspace.targetCell);
		float dragPointOffset = this.workspace.cellLayout.getDragOffset(this.workspace.dragPosition[0], this.workspace.targetCell);
		// Computed before targetCell is nudged, so the branches below use the order of the
		// unadjusted cell.
		boolean beforeTarget = ScreenManagerWorkspace.isBefore(this.workspace.targetCell, this.workspace.emptyCell);

		// With a negative offset and the target before the empty cell, step back one cell,
		// wrapping from column 0 to column 2 of the previous row. At (0, 0) nothing moves.
		if (dragPointOffset < 0.0f) {
			if (beforeTarget) {
				if (this.workspace.targetCell[0] == 0) {
					if (this.workspace.targetCell[1] > 0) {
						this.workspace.targetCell[1] -= 1;
						// For example, (0, 1) becomes (2, 0).
						this.workspace.targetCell[0] = 2;
					} else {
						return;
					}
				} else {
					this.workspace.targetCell[0] -= 1;
				}
			}		}
		else if (dragPointOffset > 0.0f) {
			// Mirrors the negative case: stepping forward wraps from column 2 to column 0 of the
			// next row, so (2, 1) becomes (0, 2).
			if (!beforeTarget) {
				if (this.workspace.targetCell[0] == 2) {
					this.workspace.targetCell[1] += 1;
					this.workspace.targetCell[0] = 0;
				} else {
					this.workspace.targetCell[0] += 1;
				}
			}
		} else {
			// An offset of exactly 0 moves nothing.
			return;
		}

		// Skip when the adjusted target is already the empty cell.
		if ((this.workspace.targetCell[0] == this.workspace.emptyCell[0]) && (this.workspace.targetCell[1] == this.workspace.emptyCell[1])) {
			return;
		}
		
		// Reached only when the nudged target differs from the empty cell.
		ScreenManagerWorkspace.reorderCells(this.workspace, this.workspace.emptyCell, this.workspace.targetCell);
	}
}
