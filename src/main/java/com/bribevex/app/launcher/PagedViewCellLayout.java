package com.bribevex.app.launcher;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

/**
 * One page of the all-apps drawer: a grid of cells holding PagedViewIcon and FolderIcon
 * children. Child moves are animated through CellLayoutPositioner.
 */
public class PagedViewCellLayout extends ViewGroup {

    public PagedViewCellLayout(Context context) {
        super(context);
    }

    public PagedViewCellLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Removes the folder preview drawn over a cell of this page.
     */
    public void hideFolderPreview(FolderPreview preview) {
        throw new UnsupportedOperationException("not written yet");
    }

    /**
     * Writes the cell under the point (x, y) into result: [0] column, [1] row.
     */
    public void pointToCell(int x, int y, int[] result) {
        throw new UnsupportedOperationException("not written yet");
    }

    /**
     * Offset of x from the centre of its cell; greater than 0 past the centre.
     */
    public float getCellCenterOffset(float x) {
        throw new UnsupportedOperationException("not written yet");
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        throw new UnsupportedOperationException("not written yet");
    }

    /**
     * A child's cell and its laid-out frame (x, y and the inherited width, height).
     */
    public static class LayoutParams extends ViewGroup.LayoutParams {
        public int cellX;
        public int cellY;
        public int x;
        public int y;

        public LayoutParams(int cellX, int cellY) {
            super(MATCH_PARENT, MATCH_PARENT);
            this.cellX = cellX;
            this.cellY = cellY;
        }
    }
}
