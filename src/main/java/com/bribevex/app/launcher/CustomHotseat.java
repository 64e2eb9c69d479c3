/*
 * Lays out one row of dock items by rank. adjustLayoutParams maps rank r to cell (r, 0),
 * markCellsFromRanks rebuilds the occupancy matrix from the visible items, and placeView moves an
 * item to a new rank with a slide. During a drag, getCellIndexAt, getOffsetAt and getInsertIndex
 * turn a touch x into a slot and an insert rank, using slot centres cached in a static array that
 * every instance shares. resetDropState clears that cache. Hidden items count in getOccupiedCount
 * and getCellView but not in the drop maths.
 */
package com.bribevex.app.launcher;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * The dock row inside {@link Hotseat} (R.id.layout): items are placed by rank, and a drag opens a
 * gap at the insert position.
 */
public class CustomHotseat extends HotseatCellLayout {
    /** Milliseconds an item takes to slide to another slot. */
    private static final int SLIDE_DURATION = 200;
    /** Slot centres of the dock, kept while a drag moves over it; see resetDropState. */
    private static int[] cellCentres;

    public CustomHotseat(Context context) {
        this(context, null);
    }

    public CustomHotseat(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomHotseat(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /** Same as setGridSize. */
    public final void setCellCounts(int countX, int countY) {
        setGridSize(countX, countY);
    }

    public final int getCellCount() {
        // Is 0 when either count is 0; adjustLayoutParams and getInsertIndex then clamp every rank
        // to 0.
        return this.countX * this.countY;
    }

    /** Every item in the row, a hidden one included. */
    public final int getOccupiedCount() {
        return getContainer().getChildCount();
    }

    /** The item of the given rank, or null. */
    public final View getCellView(int rank) {
        // A linear scan that returns the first child with the rank, hidden or not; if two children
        // share a rank, the one earlier in the container wins.
        int count = getContainer().getChildCount();
        for (int i = 0; i < count; i++) {
            View child = getContainer().getChildAt(i);
            if (((HotseatLayoutParams) child.getLayoutParams()).rank == rank) {
                return child;
            }
        }
        return null;
    }

    public final HotseatLayoutParams createLayoutParams(int spanX, int spanY, int rank, int cellX) {
        // The row is always 0, and the cell x is taken as given, apart from the rank, until
        // adjustLayoutParams sets cellX to the rank.
        HotseatLayoutParams lp = new HotseatLayoutParams(cellX, 0, spanX, spanY);
        lp.rank = rank;
        return lp;
    }

    public final void addCellView(View child, HotseatLayoutParams lp) {
        addToLayout(child, -1, View.NO_ID, lp, true);
    }

    /**
     * The slot under x, given in the hotseat's coordinates. Past the shown items (ranks 0..n-1) it
     * is the one after them, so a drop on a free slot leaves no gap.
     */
    public final int getCellIndexAt(float x) {
        int[] centres = getCellCentres();
        // At least 1, so a zero cell width and gap before measure cannot divide by zero.
        int step = Math.max(1, getCellWidth() + this.widthGap);
        // Slot 0's left edge is its centre minus half a cell. With cell width 100, gap 20 and the
        // first centre at 50, that edge is 0 and each step is 120, so x = 290 gives floor(2.42) =
        // 2. With only one visible item, the clamp below turns that into 1.
        int cell = (int) Math.floor((x - (centres[0] - getCellWidth() / 2f)) / step);
        return Math.max(0, Math.min(cell, Math.min(centres.length - 1, getVisibleCount())));
    }

    /** Distance in pixels from the point to the middle of the cell's icon. */
    public final float getFractionAt(float x, float y, int cell) {
        // The icon's centre line is the top plus padding, icon top padding and half the icon size;
        // with top 0, padding 8, icon padding 12 and a 48 px icon it is 44.
        float iconCentreY = getTop() + getPaddingTop() + this.iconPaddingTop + this.iconSize / 2f;
        return (float) Math.hypot(getOffsetAt(x, cell), y - iconCentreY);
    }

    /** Offset of x from the centre of the cell; below 0 is left of it. */
    public final float getOffsetAt(float x, int cell) {
        int[] centres = getCellCentres();
        // The cell is clamped into the centres array, so an index past the last slot measures from
        // the last centre.
        return x - centres[Math.max(0, Math.min(cell, centres.length - 1))];
    }

    /**
     * The rank a drop at x over the cell takes: before the item there when left of its centre,
     * after it otherwise, and after the last item when the cell is empty.
     */
    public final int getInsertIndex(int x, int cell) {
        int items = getVisibleCount();
        // With 3 visible items, cell 1 with x 10 px left of its centre gives 1, 5 px right of it
        // gives 2, and any cell from 3 up gives 3.
        int index = cell >= items ? items : (getOffsetAt(x, cell) >= 0 ? cell + 1 : cell);
        // The cap at getCellCount() - 1 keeps a full row inside its slots: with 4 slots and 4
        // items, a drop right of the last item gives 3, not 4.
        return Math.max(0, Math.min(index, Math.min(items, getCellCount() - 1)));
    }

    /** Whether a gap can open for another item: the shown items leave a slot free. */
    public final boolean isOpenForDrop() {
        return getVisibleCount() < getCellCount();
    }

    private int getVisibleCount() {
        int count = 0;
        for (int i = 0; i < getContainer().getChildCount(); i++) {
            // Only VISIBLE children count; INVISIBLE and GONE ones are left out, so a hidden item
            // frees its slot in the drop maths.
            if (getContainer().getChildAt(i).getVisibility() == VISIBLE) {
                count++;
            }
        }
        return count;
    }

    /** Moves the item to the slot of the given rank, sliding it there. */
    public final void placeView(int rank, View child) {
        HotseatLayoutParams lp = (HotseatLayoutParams) child.getLayoutParams();
        // x is read before adjustLayoutParams applies the new cell through the container, so the
        // old and new positions can be compared.
        int oldX = lp.x;
        lp.rank = rank;
        adjustLayoutParams(lp);
        // Only a child that has been laid out (width above 0) slides. The translation puts it back
        // where it was drawn, then animates to 0: moving from x 240 to 120 starts it at +120 and
        // slides it left over 200 ms.
        if (child.getWidth() > 0 && oldX != lp.x) {
            child.setTranslationX(child.getTranslationX() + oldX - lp.x);
            child.animate().translationX(0f).setDuration(SLIDE_DURATION).start();
        }
        child.requestLayout();
    }

    /** Starts a layout pass over the items: slides stop and every item sits at its slot. */
    public final void beginLayout() {
        // Offsets are cleared first, so no item is left part-way through a slide when its cells
        // are marked.
        clearDragOffsets();
        markCellsFromRanks();
    }

    /** Takes the cells the items hold now and lays them out there. */
    public final void restoreLayout() {
        markCellsFromRanks();
        requestLayout();
    }

    /** Stops the slides and removes the offsets they left. */
    public final void clearDragOffsets() {
        for (int i = 0; i < getContainer().getChildCount(); i++) {
            View child = getContainer().getChildAt(i);
            child.animate().cancel();
            child.setTranslationX(0f);
        }
    }

    public final void notifyLayoutChanged() {
        requestLayout();
        invalidate();
    }

    /** The item sits in the one row, in the slot of its rank. */
    public final void adjustLayoutParams(HotseatLayoutParams lp) {
        // Clamp example: with 5 cells, rank 7 becomes 4 and -2 becomes 0; with 0 cells the min
        // gives -1 and the max lifts it to 0.
        lp.rank = Math.max(0, Math.min(lp.rank, getCellCount() - 1));
        lp.cellX = lp.rank;
        lp.cellY = 0;
        lp.spanX = 1;
        lp.spanY = 1;
        getContainer().applyLayoutParams(lp);
    }

    /** Drops the slot positions worked out for the last drag, after the dock changed. */
    public static void resetDropState() {
        cellCentres = null;
    }

    /** The cell matrix as the items' ranks say. */
    private void markCellsFromRanks() {
        CellMatrix matrix = getCellMatrix();
        // Cleared first, so cells held by items that were removed or hidden since the last pass
        // are freed.
        matrix.clear();
        for (int i = 0; i < getContainer().getChildCount(); i++) {
            View child = getContainer().getChildAt(i);
            if (child.getVisibility() == VISIBLE) {
                matrix.occupyCells((LayoutParams) child.getLayoutParams());
            }
        }
    }

    /** The x of each slot's centre in the hotseat's coordinates, worked out once a drag. */
    private int[] getCellCentres() {
        int[] centres = cellCentres;
        // Rebuilt only when the array is missing or the slot count differs from the cached one; a
        // change of width or position alone keeps the cached centres until resetDropState.
        if (centres == null || centres.length != getCellCount()) {
            // At least one entry, so centres[0] exists in getCellIndexAt even with no cells.
            centres = new int[Math.max(1, getCellCount())];
            for (int i = 0; i < centres.length; i++) {
                // Centre i is left + padding + i × (cell width + gap) + half a cell: with left 0,
                // padding 10, width 100 and gap 20 this gives 60, 180, 300.
                centres[i] = getLeft() + getPaddingLeft() + (getCellWidth() + this.widthGap) * i + getCellWidth() / 2;
            }
            // Kept only once a cell width is known, so centres worked out before measure are used
            // for this call and not cached.
            if (getCellWidth() > 0) {
                cellCentres = centres;
            }
        }
        return centres;
    }
}
