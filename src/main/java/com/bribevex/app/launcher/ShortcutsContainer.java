/*
 * Lays out children on a cell grid whose cell size and gaps are set by setCellDimensions. During
 * measure, each child's CellLayout.LayoutParams is recomputed through lp.setup from those four
 * values, and the child is measured exactly to the resulting width and height. onLayout then
 * places each child that is not gone at the x, y and size left in its params. The container itself
 * takes the sizes its parent's specs carry.
 */
package com.bribevex.app.launcher;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * The one child of a {@link CellLayout} that holds its items. Each child carries
 * CellLayout.LayoutParams; they are computed from the cell size and gaps and the child is placed
 * at their x, y. CellContainer and BaseGridLayout are this same container under the names other
 * callers use.
 */
public class ShortcutsContainer extends ViewGroup {
    private int cellWidth;
    private int cellHeight;
    private int widthGap;
    private int heightGap;

    public ShortcutsContainer(Context context) {
        super(context);
    }

    /**
     * The new values take effect on the next measure; nothing here requests a layout.
     */
    public final void setCellDimensions(int cellWidth, int cellHeight, int widthGap, int heightGap) {
        this.cellWidth = cellWidth;
        this.cellHeight = cellHeight;
        this.widthGap = widthGap;
        this.heightGap = heightGap;
    }

    /** Computes the child's bounds from the current cell size and gaps. */
    public final void applyLayoutParams(CellLayout.LayoutParams lp) {
        lp.setup(this.cellWidth, this.cellHeight, this.widthGap, this.heightGap);
    }

    /** Same as {@link #applyLayoutParams}. */
    public final void setupLayoutParams(CellLayout.LayoutParams lp) {
        applyLayoutParams(lp);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            measureChild(getChildAt(i));
        }
        // The spec mode is ignored; the container takes the size part of each spec as it is.
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getSize(heightMeasureSpec));
    }

    final void measureChild(View child) {
        CellLayout.LayoutParams lp = (CellLayout.LayoutParams) child.getLayoutParams();
        applyLayoutParams(lp);
        // Negative sizes are clamped to 0 before the specs are built, and EXACTLY makes the child
        // take that size. For example, a width of -1 left in lp measures the child 0 wide.
        child.measure(MeasureSpec.makeMeasureSpec(Math.max(lp.width, 0), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(Math.max(lp.height, 0), MeasureSpec.EXACTLY));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            // Gone children get no bounds, although measure still computes their params.
            if (child.getVisibility() != GONE) {
                CellLayout.LayoutParams lp = (CellLayout.LayoutParams) child.getLayoutParams();
                // Relies on the x, y, width and height that lp.setup wrote in the preceding
                // measure pass.
                child.layout(lp.x, lp.y, lp.x + lp.width, lp.y + lp.height);
            }
        }
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        // Reports only CellLayout.LayoutParams as valid, which matches the casts in measureChild
        // and onLayout.
        return p instanceof CellLayout.LayoutParams;
    }
}
