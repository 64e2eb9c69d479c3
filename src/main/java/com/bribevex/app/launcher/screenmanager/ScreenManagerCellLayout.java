/*
 * A CellLayout for the screen manager that adds padding of its own, read from dimension resources,
 * around a grid that defaults to 3 by 3. The constructor fixes the cell size from the screen size,
 * onMeasure works out the gaps from the space left over, and each added child is offset by the
 * extra padding. The column and row counts stored by setGridSize drive the measuring and gap math,
 * and the lookups below give drag handling the child at a cell and the centre of a cell.
 */
package com.bribevex.app.launcher.screenmanager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.bribevex.app.DesktopUtils;
import com.bribevex.app.launcher.CellLayout;
import com.bribevex.app.launcher.R;

public class ScreenManagerCellLayout extends CellLayout {
    private int paddingBottomPx = 0;
    private int paddingTopPx = 0;
    private int paddingLeftPx = 0;
    private int paddingRightPx = 0;
    private int columns = 3;
    private int rows = 3;

    public ScreenManagerCellLayout(Context context) {
        this(context, null);
    }

    public ScreenManagerCellLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ScreenManagerCellLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.paddingBottomPx = getResources().getDimensionPixelSize(R.dimen.screen_manage_padding_bottom);
        this.paddingTopPx = getResources().getDimensionPixelSize(R.dimen.screen_manage_padding_top);
        this.paddingLeftPx = getResources().getDimensionPixelSize(R.dimen.screen_manage_padding_left);
        this.paddingRightPx = getResources().getDimensionPixelSize(R.dimen.screen_manage_padding_right);
        // Cell width splits the screen width, less both sets of padding and two gaps, among three
        // columns; for example a 1080 px screen with 40 px extra padding each side, no view
        // padding and 20 px gaps gives (1080 - 80 - 40) / 3 = 320.
        this.cellWidth = this.originalCellWidth = ((DesktopUtils.getScreenWidth(context) - this.paddingLeftPx - this.paddingRightPx
                - this.mPaddingLeft - this.mPaddingRight) -
                this.widthGap * 2) / 3;
        // Cell height follows the same rule, using the screen height and the top and bottom
        // padding.
        this.cellHeight = this.originalCellHeight = ((DesktopUtils.getScreenHeight(context) - this.paddingBottomPx - this.paddingTopPx
                - this.mPaddingTop - this.mPaddingBottom) -
                this.heightGap * 2) / 3;
        this.childrenContainer.setCellDimensions(this.originalCellWidth, this.originalCellHeight, this.widthGap, this.heightGap);
    }

    @Override
    public final void setGridSize(int col, int row) {
        this.columns = col;
        this.rows = row;
        super.setGridSize(col, row);
    }

    @Override
    public final View getChildAtCell(int x, int y) {
        int count = this.childrenContainer.getChildCount();
        for (int i = 0; i < count; i++) {
            View child = this.childrenContainer.getChildAt(i);
            // Hidden children are skipped, so a preview set to GONE while it is dragged leaves its
            // cell reading as empty; only a child's top-left cell is matched.
            if (child.getVisibility() == View.VISIBLE) {
                CellLayout.LayoutParams lp = (CellLayout.LayoutParams) child.getLayoutParams();
                if (lp.cellX == x && lp.cellY == y) {
                    return child;
                }
            }
        }
        return null;
    }

    /**
     * Counts every child, hidden ones and any add tile included.
     */
    public final int getItemCount() {
        return this.childrenContainer.getChildCount();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSpecSize = MeasureSpec.getSize(widthMeasureSpec);
        MeasureSpec.getMode(heightMeasureSpec);
        int heightSpecSize = MeasureSpec.getSize(heightMeasureSpec);
        int cellGridSizeWidth = this.columns - 1;
        int cellGridSizeHeight = this.rows - 1;
        // Fixed gaps, when both are zero or more, are used as they are instead of being computed.
        if (this.originalWidthGap >= 0 && this.originalHeightGap >= 0) {
            this.widthGap = this.originalWidthGap;
            this.heightGap = this.originalHeightGap;
        } else {
            int availableWidth = widthSpecSize - this.mPaddingLeft - this.mPaddingRight;
            int availableHeight = heightSpecSize - this.mPaddingTop - this.mPaddingBottom;
            int remainingWidth = availableWidth - (this.columns * this.cellWidth);
            int remainingHeight = availableHeight - (this.rows * this.cellHeight);
            // Spare width is shared among the gaps between columns, capped at maxGap and never
            // negative; for example 1000 px holding three 300 px cells leaves 100 px, giving 50 px
            // gaps unless maxGap is smaller, while a single column gets no gap.
            this.widthGap = Math.min(this.maxGap, cellGridSizeWidth > 0 ? remainingWidth / cellGridSizeWidth : 0);
            if (this.widthGap < 0) {
                this.widthGap = 0;
            }
            this.heightGap = Math.min(this.maxGap, cellGridSizeHeight > 0 ? remainingHeight / cellGridSizeHeight : 0);
            if (this.heightGap < 0) {
                this.heightGap = 0;
            }
            this.childrenContainer.setCellDimensions(this.originalCellWidth, this.originalCellHeight, this.widthGap, this.heightGap);
        }
        // With an AT_MOST width, both dimensions shrink to wrap the grid: view padding, cells, the
        // extra padding and the gaps between cells.
        if (widthSpecMode == MeasureSpec.AT_MOST) {
            widthSpecSize = ((((this.mPaddingLeft + this.mPaddingRight) + (this.columns * this.originalCellWidth)) +
                    this.paddingLeftPx) +
                    this.paddingRightPx) + ((this.columns - 1) * this.widthGap);
            heightSpecSize = ((((this.mPaddingTop + this.mPaddingBottom) + (this.rows * this.originalCellHeight)) +
                    this.paddingBottomPx) +
                    this.paddingTopPx) +
                    ((this.rows - 1) * this.heightGap);
            setMeasuredDimension(widthSpecSize, heightSpecSize);
        }
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            getChildAt(i).measure(
                    MeasureSpec.makeMeasureSpec(widthSpecSize - this.mPaddingLeft - this.mPaddingRight,
                            MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(heightSpecSize - this.mPaddingTop - this.mPaddingBottom,
                            MeasureSpec.EXACTLY));
        }
        setMeasuredDimension(widthSpecSize, heightSpecSize);
    }

    /**
     * Params must be ScreenManagerLayoutParams or the cast throws; each child is offset by the
     * extra left and top padding before the normal add, so it sits inside the manager's own
     * margin.
     */
    @Override
    public final boolean addViewAt(View view, int index, int childId,
            CellLayout.LayoutParams params, boolean markCells) {
        ((ScreenManagerLayoutParams) params).setOffset(this.paddingLeftPx, this.paddingTopPx);
        return super.addViewAt(view, index, childId, params, markCells);
    }

    @Override
    public final void computeCellPosition(int x, int y, int spanX,
                                          int spanY, int[] pos) {
        // Finds the centre of a span in this layout's coordinates; for example with 40 px extra
        // left padding, no view padding, 320 px cells and 20 px gaps, cell x = 1 starts at 40 +
        // 340 = 380 and its centre is 380 + 160 = 540.
        int translateX = ((getPaddingLeft() + this.paddingLeftPx) + ((this.originalCellWidth + this.widthGap) * x));
        int translateY = ((getPaddingTop() + this.paddingTopPx) + ((this.originalCellHeight + this.heightGap) * y));
        int cellWidth = ((this.originalCellWidth * spanX) + ((spanX - 1) * this.widthGap));
        int cellHeight = ((this.originalCellHeight * spanY) + ((spanY - 1) * this.heightGap));
        pos[0] = translateX + (cellWidth / 2);
        // a single cell is centred on its icon instead of the whole cell
        pos[1] = ((translateY + (((spanX == 1 && spanY == 1) ? this.iconPaddingTop +
                (this.iconSize / 2) : cellHeight / 2)))
                - this.offsetY);
    }

    public final void onShow() {
    }

    public final void onHide() {
    }

    public final int getCellWidth() {
        return this.originalCellWidth;
    }

    public final int getCellHeight() {
        return this.originalCellHeight;
    }

    /**
     * Drag handling subtracts this to turn a pointer position into one measured from the first row
     * of cells.
     */
    public final int getGridPaddingTop() {
        return this.paddingTopPx;
    }
}
