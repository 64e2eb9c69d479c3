/*
 * After a drag wait ends, turns the drag point into a target cell on the paged view and moves the
 * empty cell there, carrying it across pages when the drag is now on another page. It reads and
 * updates the view's shared drag fields (dragPoint, targetCell, emptyCell, lastTargetCell,
 * dragPage). Unless the target equals the empty cell, it ends in reorder drag mode.
 */
package com.bribevex.app.launcher;

final class PageScrollAnimator implements ReadyListener {

	final AppsCustomizePagedView view;
	
    PageScrollAnimator(AppsCustomizePagedView pagedView) {
        super();
        this.view = pagedView;
    }

    @Override
    public final void onFinished() {
        // pointToCell writes the cell under the drag point into targetCell in place; the sign of
        // the centre offset then decides whether the target steps one cell forward or back.
        this.view.pageLayout.pointToCell(((int)this.view.dragPoint[0]), ((int)this.view.dragPoint[1]), view.targetCell);
        float offsetX = this.view.pageLayout.getCellCenterOffset(this.view.dragPoint[0]);
        if(this.view.dragPage == this.view.currentPage) {
            // True when the empty cell comes later in row-major order than the target cell.
            boolean emptyCellAfterTarget = this.view.emptyCell[1] > this.view.targetCell[1]
                    || this.view.emptyCell[1] == this.view.targetCell[1] && this.view.emptyCell[0] > this.view.targetCell[0];
            // With the empty cell after the target, a point right of centre moves the target one
            // cell forward, wrapping to the next row's first column; the last column of the last
            // row stays put. On a 4x4 grid, (3,1) becomes (0,2).
            if(emptyCellAfterTarget) {
                if(offsetX > 0f) {
                    if(this.view.targetCell[0] >= this.view.cellCountX - 1) {
                        if(this.view.targetCell[1] < this.view.cellCountY - 1) {
                            this.view.targetCell[0] = 0;
                            view.targetCell[1]++;
                        }
                    }
                    else {
                        this.view.targetCell[0]++;
                    }
                }
            }
            else if(offsetX < 0f) {
                if(this.view.targetCell[0] > 0) {
                    this.view.targetCell[0]--;
                }
                else if(this.view.targetCell[1] > 0) {
                    this.view.targetCell[1]--;
                    this.view.targetCell[0] = this.view.cellCountX - 1;
                }
            }

            // A target equal to the empty cell needs no reorder, so it returns before
            // lastTargetCell, reorderCells and the drag mode change.
            if(this.view.targetCell[0] == this.view.emptyCell[0] && this.view.targetCell[1] == this.view.emptyCell[1]) {
                return;
            }
            else {
                this.view.lastTargetCell[0] = this.view.targetCell[0];
                this.view.lastTargetCell[1] = this.view.targetCell[1];
                this.view.reorderCells(this.view.emptyCell, this.view.targetCell);
            }
        }
        else if(this.view.currentPage > this.view.dragPage) {
            if(offsetX > 0f) {
                if(this.view.targetCell[0] >= this.view.cellCountX - 1) {
                    if(this.view.targetCell[1] < this.view.cellCountY - 1) {
                        this.view.targetCell[0] = 0;
                        this.view.targetCell[1]++;
                    }
                }
                else {
                    this.view.targetCell[0]++;
                }
            }

            AppsCustomizePagedView.moveEmptyCellToNextPage(this.view, this.view.currentPage, this.view.dragPage, this.view.emptyCell, false);
            this.view.dragPage = this.view.currentPage;
            this.view.reorderCells(this.view.emptyCell, this.view.targetCell);
        }
        else {
            // Left of the centre the target steps back one cell, but not from the grid's last
            // cell, which the empty cell takes on this page.
            if(offsetX < 0f && (this.view.targetCell[0] != this.view.cellCountX - 1 || this.view.targetCell[1] != this.view.cellCountY - 1)) {
                if(this.view.targetCell[0] > 0) {
                    this.view.targetCell[0]--;
                }
                else if(this.view.targetCell[1] > 0) {
                    this.view.targetCell[1]--;
                    this.view.targetCell[0] = this.view.cellCountX - 1;
                }
            }

            // Dragged to an earlier page: the empty cell is moved back onto this page, then the
            // same handover of dragPage and reorder follows.
            AppsCustomizePagedView.moveEmptyCellToPreviousPage(this.view, this.view.currentPage, this.view.dragPage, this.view.emptyCell);
            this.view.dragPage = this.view.currentPage;
            this.view.reorderCells(this.view.emptyCell, this.view.targetCell);
        }
        this.view.setDragMode(AppsCustomizePagedView.DRAG_MODE_REORDER);
    }
}
