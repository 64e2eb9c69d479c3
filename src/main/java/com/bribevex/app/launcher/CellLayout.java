package com.bribevex.app.launcher;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * One page of the grid: a countX by countY grid of cells. Items do not sit in this view itself but
 * in its one child, the container made by {@link #createLayoutPanel(Context)}, so an item's
 * getParent().getParent() is this layout. Which cells are taken is kept in a {@link CellMatrix}.
 */
public class CellLayout extends ViewGroup {
    protected int cellWidth;
    protected int cellHeight;
    protected int originalCellWidth;
    protected int originalCellHeight;
    protected int widthGap;
    protected int heightGap;
    protected int originalWidthGap;
    protected int originalHeightGap;
    protected int maxGap;
    protected int iconPaddingTop;
    protected int iconSize;
    protected int offsetY;
    protected int countX;
    protected int countY;
    protected BaseGridLayout childrenContainer;
    protected Drawable normalBackground;
    protected Drawable activeBackground;
    protected Paint paint = new Paint();
    private CellMatrix cellMatrix;
    private float backgroundAlpha = 1.0f;
    private float transitionProgress = 1.0f;

    public CellLayout(Context context) {
        this(context, null);
    }

    public CellLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CellLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setWillNotDraw(false);
        int[] grid = WorkspaceGridPrefs.getGridSize(context);
        this.countX = grid[0];
        this.countY = grid[1];
        this.cellMatrix = new CellMatrix(this.countX, this.countY);
        this.iconSize = getResources().getDimensionPixelSize(R.dimen.app_icon_size);
        this.iconPaddingTop = getResources().getDimensionPixelSize(R.dimen.app_icon_padding_top);
        this.childrenContainer = createLayoutPanel(context);
        this.childrenContainer.setCellDimensions(this.cellWidth, this.cellHeight, this.widthGap, this.heightGap);
        super.addView(this.childrenContainer);
    }

    /** Makes the container that holds this layout's items. */
    protected BaseGridLayout createLayoutPanel(Context context) {
        return new BaseGridLayout(context);
    }

    public BaseGridLayout getContainer() {
        return this.childrenContainer;
    }

    /** Same as {@link #getContainer()}. */
    public final BaseGridLayout getContentView() {
        return this.childrenContainer;
    }

    /** Same as {@link #getContainer()}. */
    public final BaseGridLayout getChildrenContainer() {
        return this.childrenContainer;
    }

    public final CellMatrix getCellMatrix() {
        return this.cellMatrix;
    }

    public void setGridSize(int countX, int countY) {
        this.countX = countX;
        this.countY = countY;
        this.cellMatrix = new CellMatrix(countX, countY);
        requestLayout();
    }

    public final int getCountX() {
        return this.countX;
    }

    public final int getCountY() {
        return this.countY;
    }

    public int getCellWidth() {
        return this.cellWidth;
    }

    public int getCellHeight() {
        return this.cellHeight;
    }

    public final int getWidthGap() {
        return this.widthGap;
    }

    public final int getHeightGap() {
        return this.heightGap;
    }

    /**
     * Adds the child to the container at index with the given id. Its cell must lie in the grid;
     * a negative span takes the whole row or column. markCells marks its cells as taken.
     */
    public boolean addViewAt(View child, int index, int childId, LayoutParams params, boolean markCells) {
        if (params.cellX >= 0 && params.cellX <= this.countX - 1 && params.cellY >= 0
                && params.cellY <= this.countY - 1) {
            if (params.spanX < 0) {
                params.spanX = this.countX;
            }
            if (params.spanY < 0) {
                params.spanY = this.countY;
            }
            child.setId(childId);
            this.childrenContainer.addView(child, index, params);
            if (markCells) {
                markCellsAsOccupiedForView(child);
            }
            return true;
        }
        return false;
    }

    /** The add hook some subclasses override; it goes through {@link #addViewAt}. */
    public boolean addToLayout(View child, int index, int childId, LayoutParams params, boolean markCells) {
        return addViewAt(child, index, childId, params, markCells);
    }

    /** Removes an item from the container and frees its cells. */
    @Override
    public void removeView(View view) {
        markCellsAsUnoccupiedForView(view);
        this.childrenContainer.removeView(view);
    }

    /** Removes every item from the container and frees all cells. */
    @Override
    public void removeAllViewsInLayout() {
        if (this.childrenContainer.getChildCount() > 0) {
            this.cellMatrix.clear();
            this.childrenContainer.removeAllViewsInLayout();
        }
    }

    public final void markCellsAsOccupiedForView(View view) {
        if (view != null && view.getParent() == this.childrenContainer) {
            this.cellMatrix.markCells((LayoutParams) view.getLayoutParams(), true);
        }
    }

    public final void markCellsAsUnoccupiedForView(View view) {
        if (view != null && view.getParent() == this.childrenContainer) {
            this.cellMatrix.markCells((LayoutParams) view.getLayoutParams(), false);
        }
    }

    /** Throws when the cell lies outside the grid. */
    public final boolean isOccupied(int cellX, int cellY) {
        if (cellX < this.countX && cellY < this.countY) {
            return this.cellMatrix.cells[cellX][cellY];
        }
        throw new RuntimeException("Position exceeds the bound of this CellLayout");
    }

    public final int getVacantCount() {
        int count = 0;
        for (int x = 0; x < this.countX; x++) {
            for (int y = 0; y < this.countY; y++) {
                if (!this.cellMatrix.cells[x][y]) {
                    count++;
                }
            }
        }
        return count;
    }

    /**
     * Finds the first free area of the span, row by row, and writes its top-left cell into
     * cellXY. Returns false when none is free.
     */
    public final boolean findCellForSpan(int[] cellXY, int spanX, int spanY) {
        for (int y = 0; y <= this.countY - spanY; y++) {
            for (int x = 0; x <= this.countX - spanX; x++) {
                if (isAreaFree(x, y, spanX, spanY)) {
                    cellXY[0] = x;
                    cellXY[1] = y;
                    return true;
                }
            }
        }
        return false;
    }

    private boolean isAreaFree(int cellX, int cellY, int spanX, int spanY) {
        for (int i = cellX; i < cellX + spanX; i++) {
            for (int j = cellY; j < cellY + spanY; j++) {
                if (this.cellMatrix.cells[i][j]) {
                    return false;
                }
            }
        }
        return true;
    }

    /** Finds the first free cell, row by row. */
    public final boolean findVacantCell(int[] vacant) {
        return findVacantCell(vacant, this.countX, this.countY, this.cellMatrix.cells);
    }

    /** Finds the first free cell of occupied, indexed [x][y], row by row. */
    public static boolean findVacantCell(int[] vacant, int countX, int countY, boolean[][] occupied) {
        for (int y = 0; y < countY; y++) {
            for (int x = 0; x < countX; x++) {
                if (!occupied[x][y]) {
                    vacant[0] = x;
                    vacant[1] = y;
                    return true;
                }
            }
        }
        return false;
    }

    /** The visible item whose span covers the cell, or null. */
    public View getChildAtCell(int cellX, int cellY) {
        int count = this.childrenContainer.getChildCount();
        for (int i = 0; i < count; i++) {
            View child = this.childrenContainer.getChildAt(i);
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            if (lp.cellX <= cellX && cellX < lp.cellX + lp.spanX && lp.cellY <= cellY && cellY < lp.cellY + lp.spanY) {
                return child;
            }
        }
        return null;
    }

    /** Writes the centre of the area at (cellX, cellY) with the given span into pos. */
    public void computeCellPosition(int cellX, int cellY, int spanX, int spanY, int[] pos) {
        pos[0] = getPaddingLeft() + (this.cellWidth + this.widthGap) * cellX
                + (this.cellWidth * spanX + (spanX - 1) * this.widthGap) / 2;
        pos[1] = getPaddingTop() + (this.cellHeight + this.heightGap) * cellY
                + (this.cellHeight * spanY + (spanY - 1) * this.heightGap) / 2;
    }

    /** Returns the span {width, height} a widget of the given pixel size needs. */
    public static int[] rectToCell(Resources resources, int width, int height) {
        throw new UnsupportedOperationException("not written yet");
    }

    /** Nearest free area to the pixel point, or null when nothing is free. */
    public final int[] findNearestVacantArea(int pixelX, int pixelY, int spanX, int spanY, int[] result) {
        throw new UnsupportedOperationException("not written yet");
    }

    /** Nearest area to the pixel point, free or not. */
    public final int[] findNearestArea(int pixelX, int pixelY, int spanX, int spanY, int[] result) {
        throw new UnsupportedOperationException("not written yet");
    }

    public final void pointToCell(int x, int y, int spanX, int spanY, int[] result) {
        throw new UnsupportedOperationException("not written yet");
    }

    public final float getDragOffset(float x, int[] cell) {
        throw new UnsupportedOperationException("not written yet");
    }

    public final float getOffsetFromCell(float x, int[] cell) {
        throw new UnsupportedOperationException("not written yet");
    }

    public final int getDragDirection(float x, int[] cell) {
        throw new UnsupportedOperationException("not written yet");
    }

    public final boolean animateChildToPosition(View child, int cellX, int cellY, int duration,
            boolean permanent, boolean adjustOccupied) {
        throw new UnsupportedOperationException("not written yet");
    }

    public final boolean moveItemTo(View child, int cellX, int cellY, int duration,
            boolean permanent, boolean adjustOccupied) {
        throw new UnsupportedOperationException("not written yet");
    }

    public final void prepareChildForDrag(View child) {
        throw new UnsupportedOperationException("not written yet");
    }

    public final int[] performReorder(int pixelX, int pixelY, int minSpanX, int minSpanY, int spanX, int spanY,
            View dragView, int[] result, int[] resultSpan, int mode) {
        throw new UnsupportedOperationException("not written yet");
    }

    public final void revertTempState() {
        throw new UnsupportedOperationException("not written yet");
    }

    public final void visualizeDropLocation(View v, Bitmap dragOutline, int originX, int originY, int cellX,
            int cellY, int spanX, int spanY, Point dragOffset, Rect dragRegion) {
        throw new UnsupportedOperationException("not written yet");
    }

    public final void clearDragOutlines() {
        throw new UnsupportedOperationException("not written yet");
    }

    /** Marks a dropped child as placed again. */
    public final void markAdded(View child) {
        throw new UnsupportedOperationException("not written yet");
    }

    public final void removeFromGrid(View child) {
        throw new UnsupportedOperationException("not written yet");
    }

    /** Shows the folder ring of the preview over its cell. */
    public final void showFolderAccept(FolderPreview preview) {
        throw new UnsupportedOperationException("not written yet");
    }

    /** Same as {@link #showFolderAccept(FolderPreview)}. */
    public final void addView(FolderPreview preview) {
        showFolderAccept(preview);
    }

    public final void hideFolderPreview(FolderPreview preview) {
        throw new UnsupportedOperationException("not written yet");
    }

    public final void refreshFolderPreview() {
        throw new UnsupportedOperationException("not written yet");
    }

    public void setupListeners() {
        throw new UnsupportedOperationException("not written yet");
    }

    public final void setBackgroundAlpha(float alpha) {
        if (this.backgroundAlpha != alpha) {
            this.backgroundAlpha = alpha;
            invalidate();
        }
    }

    public final float getBackgroundAlpha() {
        return this.backgroundAlpha;
    }

    /** Fades the items, not the page background. */
    public final void setContentAlpha(float alpha) {
        this.childrenContainer.setAlpha(alpha);
    }

    public final void setTransitionProgress(float progress) {
        this.transitionProgress = progress;
    }

    public final float getTransitionProgress() {
        return this.transitionProgress;
    }

    /**
     * Cells split the size left after padding and gaps, unless a subclass has set a cell size.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        int innerWidth = width - getPaddingLeft() - getPaddingRight();
        int innerHeight = height - getPaddingTop() - getPaddingBottom();
        if (this.originalCellWidth <= 0 && this.countX > 0) {
            this.cellWidth = (innerWidth - (this.countX - 1) * this.widthGap) / this.countX;
        }
        if (this.originalCellHeight <= 0 && this.countY > 0) {
            this.cellHeight = (innerHeight - (this.countY - 1) * this.heightGap) / this.countY;
        }
        this.childrenContainer.setCellDimensions(this.cellWidth, this.cellHeight, this.widthGap, this.heightGap);
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            getChildAt(i).measure(MeasureSpec.makeMeasureSpec(Math.max(innerWidth, 0), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(Math.max(innerHeight, 0), MeasureSpec.EXACTLY));
        }
        setMeasuredDimension(width, height);
    }

    /** Every child, in practice the container, fills the area inside the padding. */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            getChildAt(i).layout(getPaddingLeft(), getPaddingTop(), r - l - getPaddingRight(),
                    b - t - getPaddingBottom());
        }
    }

    /**
     * Which cells are taken, indexed [x][y].
     */
    public static final class CellMatrix {
        final boolean[][] cells;

        CellMatrix(int countX, int countY) {
            this.cells = new boolean[countX][countY];
        }

        /** Marks the cells of lp's area as taken. */
        public final void occupyCells(LayoutParams lp) {
            markCells(lp, true);
        }

        final void markCells(LayoutParams lp, boolean value) {
            for (int x = lp.cellX; x < lp.cellX + lp.spanX && x < this.cells.length; x++) {
                for (int y = lp.cellY; y < lp.cellY + lp.spanY && y < this.cells[x].length; y++) {
                    if (x >= 0 && y >= 0) {
                        this.cells[x][y] = value;
                    }
                }
            }
        }

        final void clear() {
            for (boolean[] column : this.cells) {
                java.util.Arrays.fill(column, false);
            }
        }
    }

    /**
     * Where an item sits: its cell and span, and the pixel bounds computed from them by
     * {@link #setup}. With useTempCell the temporary cell is used instead, as during a reorder.
     */
    public static class LayoutParams extends ViewGroup.MarginLayoutParams {
        public int cellX;
        public int cellY;
        public int tempCellX;
        public int tempCellY;
        public int spanX = 1;
        public int spanY = 1;
        public boolean useTempCell;
        /** When false, setup leaves the bounds alone. */
        public boolean layoutEnabled = true;
        public int x;
        public int y;

        public LayoutParams(int cellX, int cellY, int spanX, int spanY) {
            super(MATCH_PARENT, MATCH_PARENT);
            this.cellX = cellX;
            this.cellY = cellY;
            this.spanX = spanX;
            this.spanY = spanY;
        }

        /** Computes the bounds; see {@link #computeBounds}. */
        public final void setup(int cellWidth, int cellHeight, int widthGap, int heightGap) {
            computeBounds(cellWidth, cellHeight, widthGap, heightGap);
        }

        public void computeBounds(int cellWidth, int cellHeight, int widthGap, int heightGap) {
            if (!this.layoutEnabled) {
                return;
            }
            int cellX = this.useTempCell ? this.tempCellX : this.cellX;
            int cellY = this.useTempCell ? this.tempCellY : this.cellY;
            this.width = cellWidth * this.spanX + (this.spanX - 1) * widthGap - this.leftMargin - this.rightMargin;
            this.height = cellHeight * this.spanY + (this.spanY - 1) * heightGap - this.topMargin - this.bottomMargin;
            this.x = (cellWidth + widthGap) * cellX + this.leftMargin;
            this.y = (cellHeight + heightGap) * cellY + this.topMargin;
        }

        public final void setX(int x) {
            this.x = x;
        }

        public final void setY(int y) {
            this.y = y;
        }

        public final int getWidth() {
            return this.width;
        }

        public final int getHeight() {
            return this.height;
        }
    }
}
