package com.bribevex.app.launcher;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * The dock row inside {@link Hotseat} (R.id.layout): items are placed by rank, and a drag opens a
 * gap at the insert position.
 */
public class CustomHotseat extends HotseatCellLayout {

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
        return this.countX * this.countY;
    }

    /** Every item in the row, a hidden one included. */
    public final int getOccupiedCount() {
        return getContainer().getChildCount();
    }

    /** The item of the given rank, or null. */
    public final View getCellView(int rank) {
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
        HotseatLayoutParams lp = new HotseatLayoutParams(cellX, 0, spanX, spanY);
        lp.rank = rank;
        return lp;
    }

    public final void addCellView(View child, HotseatLayoutParams lp) {
        addToLayout(child, -1, View.NO_ID, lp, true);
    }

    public final int getCellIndexAt(float x) {
        throw new UnsupportedOperationException("not written yet");
    }

    public final float getFractionAt(float x, float y, int cell) {
        throw new UnsupportedOperationException("not written yet");
    }

    /** Offset of x from the centre of the cell; below 0 is left of it. */
    public final float getOffsetAt(float x, int cell) {
        throw new UnsupportedOperationException("not written yet");
    }

    public final int getInsertIndex(int x, int cell) {
        throw new UnsupportedOperationException("not written yet");
    }

    public final boolean isOpenForDrop() {
        throw new UnsupportedOperationException("not written yet");
    }

    /** Moves the item to the slot of the given rank. */
    public final void placeView(int rank, View child) {
        throw new UnsupportedOperationException("not written yet");
    }

    public final void beginLayout() {
        throw new UnsupportedOperationException("not written yet");
    }

    public final void restoreLayout() {
        throw new UnsupportedOperationException("not written yet");
    }

    public final void clearDragOffsets() {
        throw new UnsupportedOperationException("not written yet");
    }

    public final void notifyLayoutChanged() {
        throw new UnsupportedOperationException("not written yet");
    }

    public final void adjustLayoutParams(HotseatLayoutParams lp) {
        throw new UnsupportedOperationException("not written yet");
    }

    public static void resetDropState() {
        throw new UnsupportedOperationException("not written yet");
    }
}
