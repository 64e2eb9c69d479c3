/*
 * Keeps one grid page: it sizes cells in onMeasure and hands them to its single child container,
 * and LayoutParams.computeBounds turns an item's cell and span into pixel bounds. A CellMatrix
 * records taken cells and must follow the container's children, so marks are set after an item is
 * added and cleared before it is removed. During a drag, performReorder pushes items in the way to
 * temporary cells and saves the matrix; revertTempState or commitTempState must follow to undo or
 * keep those moves. A touch down sets the tag to a CellInfo that long presses read, and onDraw
 * paints the background, drop outline and folder rings beneath the items.
 */
package com.bribevex.app.launcher;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * One page of the grid: a countX by countY grid of cells. Items do not sit in this view itself but
 * in its one child, the container made by {@link #createLayoutPanel(Context)}, so an item's
 * getParent().getParent() is this layout. Which cells are taken is kept in a {@link CellMatrix}.
 */
public class CellLayout extends ViewGroup {
    /** Columns of a home page; widget spans are counted against it. */
    static final int DEFAULT_COUNT_X = 4;
    /**
     * Written into CellInfo.container by cellInfoAt: the desktop value when this layout is a
     * Workspace page, the hotseat value otherwise.
     */
    static final long CONTAINER_DESKTOP = -100L;
    static final long CONTAINER_HOTSEAT = -101L;
    /** Milliseconds items take to make way during a reorder. */
    private static final int REORDER_DURATION = 150;
    /**
     * Paint alpha for the drop outline bitmap, about half of 255.
     */
    private static final int OUTLINE_ALPHA = 128;
    /**
     * ARGB colour of the outline rectangle drawn when there is no outline bitmap; its own alpha
     * byte is also half.
     */
    private static final int OUTLINE_COLOR = 0x80ffffff;
    /**
     * ARGB colour of the plain circle drawn for a folder ring when no shared preview background is
     * set.
     */
    private static final int RING_COLOR = 0x66ffffff;
    protected int cellWidth;
    protected int cellHeight;
    /**
     * When above zero, onMeasure leaves cellWidth as it is instead of splitting the width;
     * originalCellHeight does the same for cellHeight.
     */
    protected int originalCellWidth;
    protected int originalCellHeight;
    /**
     * Pixels between neighbouring cells; used by measuring, by computeCellPosition and by every
     * bounds computation.
     */
    protected int widthGap;
    protected int heightGap;
    protected int originalWidthGap;
    protected int originalHeightGap;
    protected int maxGap;
    /**
     * Icon padding and size place the folder ring over the icon in onDraw.
     */
    protected int iconPaddingTop;
    protected int iconSize;
    protected int offsetY;
    /**
     * Read from the saved grid preference at construction; the cell matrix must be replaced
     * whenever these change, as setGridSize does.
     */
    protected int countX;
    protected int countY;
    /**
     * The only direct child of this layout and the real parent of every item, which is why the
     * mark methods compare getParent() with it.
     */
    protected BaseGridLayout childrenContainer;
    /**
     * Drawn over the whole view in onDraw, faded by backgroundAlpha; nothing is drawn when it is
     * null.
     */
    protected Drawable normalBackground;
    protected Drawable activeBackground;
    /**
     * Shared by the outline and ring drawing; onDraw sets its alpha back to 255 after the outline.
     */
    protected Paint paint = new Paint();
    private CellMatrix cellMatrix;
    /**
     * From 0 to 1; onDraw scales it to the 0 to 255 drawable alpha.
     */
    private float backgroundAlpha = 1.0f;
    /**
     * Only stored and returned by this class.
     */
    private float transitionProgress = 1.0f;
    /** Items a reorder has pushed to their temporary cells. */
    private final ArrayList<View> tempMoved = new ArrayList<View>();
    /** The cell matrix as it was before the reorder. */
    private boolean[][] tempSavedCells;
    /**
     * Drawn at dragOutlineRect's top-left; an empty rect means no outline is shown, with or
     * without a bitmap.
     */
    private Bitmap dragOutline;
    private final Rect dragOutlineRect = new Rect();
    /**
     * Drawn in onDraw; showFolderAccept keeps each preview in the list only once.
     */
    private final ArrayList<FolderPreview> folderPreviews = new ArrayList<FolderPreview>();

    public CellLayout(Context context) {
        this(context, null);
    }

    public CellLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CellLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // ViewGroups skip onDraw unless this is cleared, and the background, outline and rings
        // would never appear.
        setWillNotDraw(false);
        // The grid size comes from the saved preference once; later changes go through
        // setGridSize.
        int[] grid = WorkspaceGridPrefs.getGridSize(context);
        this.countX = grid[0];
        this.countY = grid[1];
        this.cellMatrix = new CellMatrix(this.countX, this.countY);
        this.iconSize = getResources().getDimensionPixelSize(R.dimen.app_icon_size);
        this.iconPaddingTop = getResources().getDimensionPixelSize(R.dimen.app_icon_padding_top);
        this.childrenContainer = createLayoutPanel(context);
        // The cell sizes are still zero here; onMeasure computes them and passes them to the
        // container again before it is measured.
        this.childrenContainer.setCellDimensions(this.cellWidth, this.cellHeight, this.widthGap, this.heightGap);
        // Goes to ViewGroup.addView directly, making the container this layout's only child; items
        // go into the container through addViewAt instead.
        super.addView(this.childrenContainer);
    }

    /** Makes the container that holds this layout's items. */
    protected BaseGridLayout createLayoutPanel(Context context) {
        // Subclasses override this to supply a different container; it runs from the constructor,
        // before any subclass fields are set.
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
        // The new matrix starts empty, so items already in the container hold no marks until they
        // are marked again.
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
        // Only the top-left cell is checked: with countX 4, cellX 3 and spanX 2 the item is
        // accepted and markCells marks column 3 alone.
        if (params.cellX >= 0 && params.cellX <= this.countX - 1 && params.cellY >= 0
                && params.cellY <= this.countY - 1) {
            // The params object itself is changed, so the caller sees the full-row span
            // afterwards.
            if (params.spanX < 0) {
                params.spanX = this.countX;
            }
            if (params.spanY < 0) {
                params.spanY = this.countY;
            }
            child.setId(childId);
            // Added to the container, not to this view, so getParent() of the child is the
            // container.
            this.childrenContainer.addView(child, index, params);
            if (markCells) {
                // Marking must come after addView because markCellsAsOccupiedForView ignores views
                // whose parent is not the container.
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
        // Cells are freed first; after the view leaves the container its parent no longer matches
        // and the unmark would be skipped.
        markCellsAsUnoccupiedForView(view);
        this.childrenContainer.removeView(view);
    }

    /** Removes every item from the container and frees all cells. */
    @Override
    public void removeAllViewsInLayout() {
        // With no children the matrix is left as it stands, marks and all.
        if (this.childrenContainer.getChildCount() > 0) {
            this.cellMatrix.clear();
            this.childrenContainer.removeAllViewsInLayout();
        }
    }

    public final void markCellsAsOccupiedForView(View view) {
        // A null view, or one that sits in another parent, leaves the matrix unchanged.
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
        // Only the upper bounds are tested; a negative coordinate fails on the array itself with
        // an index exception.
        if (cellX < this.countX && cellY < this.countY) {
            return this.cellMatrix.cells[cellX][cellY];
        }
        throw new RuntimeException("Position exceeds the bound of this CellLayout");
    }

    /**
     * Counts free cells across the whole grid; a 4 by 5 grid holding a single 2 by 2 widget gives
     * 16.
     */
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
        // The bounds keep the whole area inside the grid; a span wider or taller than the grid
        // runs no loop and returns false.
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
        return isAreaFree(cellX, cellY, spanX, spanY, null);
    }

    /** Whether the area lies in the grid and its cells are free or taken by view. */
    final boolean isAreaFreeFor(int cellX, int cellY, int spanX, int spanY, View view) {
        return cellX >= 0 && cellY >= 0 && cellX + spanX <= this.countX && cellY + spanY <= this.countY
                && isAreaFree(cellX, cellY, spanX, spanY, view);
    }

    /** Whether every cell of the area is free or taken by ignore. */
    private boolean isAreaFree(int cellX, int cellY, int spanX, int spanY, View ignore) {
        // Only a view that is in the container is ignored; cells inside its own cell and span
        // count as free even though the matrix marks them.
        LayoutParams own = ignore != null && ignore.getParent() == this.childrenContainer
                ? (LayoutParams) ignore.getLayoutParams() : null;
        // No bounds check here: callers keep the area inside the grid, as isAreaFreeFor and the
        // loop limits of the searches do.
        for (int i = cellX; i < cellX + spanX; i++) {
            for (int j = cellY; j < cellY + spanY; j++) {
                if (this.cellMatrix.cells[i][j] && (own == null || i < own.cellX || i >= own.cellX + own.spanX
                        || j < own.cellY || j >= own.cellY + own.spanY)) {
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
        // Each item's own cell and span are used, not a temporary cell, and the first match in
        // child order wins.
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
        // With no padding, cellWidth 100, widthGap 10, cellX 1 and spanX 2: 110 + (200 + 10) / 2 =
        // 215, the middle of the area from 110 to 320.
        pos[0] = getPaddingLeft() + (this.cellWidth + this.widthGap) * cellX
                + (this.cellWidth * spanX + (spanX - 1) * this.widthGap) / 2;
        pos[1] = getPaddingTop() + (this.cellHeight + this.heightGap) * cellY
                + (this.cellHeight * spanY + (spanY - 1) * this.heightGap) / 2;
    }

    /**
     * Returns the span {width, height} a widget of the given pixel size needs: the cells it
     * covers when a page of {@link #DEFAULT_COUNT_X} columns fills the narrower side of the
     * screen, at most that many each way.
     */
    public static int[] rectToCell(Resources resources, int width, int height) {
        DisplayMetrics metrics = resources.getDisplayMetrics();
        // One cell is a quarter of the shorter screen side, at least 1 so the division below never
        // divides by zero.
        int cellSize = Math.max(1, Math.min(metrics.widthPixels, metrics.heightPixels) / DEFAULT_COUNT_X);
        // Rounded up: with a 1080 by 1920 screen the cell is 270, so 300 pixels wide needs 2
        // columns and 150 high needs 1 row.
        int spanX = Math.max(1, (width + cellSize - 1) / cellSize);
        int spanY = Math.max(1, (height + cellSize - 1) / cellSize);
        return new int[] {Math.min(spanX, DEFAULT_COUNT_X), Math.min(spanY, DEFAULT_COUNT_X)};
    }

    /** Nearest free area to the pixel point, or null when nothing is free. */
    public final int[] findNearestVacantArea(int pixelX, int pixelY, int spanX, int spanY, int[] result) {
        return findNearestArea(pixelX, pixelY, spanX, spanY, true, null, result);
    }

    /** Nearest area to the pixel point, free or not. */
    public final int[] findNearestArea(int pixelX, int pixelY, int spanX, int spanY, int[] result) {
        return findNearestArea(pixelX, pixelY, spanX, spanY, false, null, result);
    }

    /**
     * The top-left cell of the area of the span whose centre (see computeCellPosition) is nearest
     * the point, given in this layout's coordinates. With vacantOnly only areas whose cells are
     * free, or taken by ignore, count; null when there is none.
     */
    private int[] findNearestArea(int pixelX, int pixelY, int spanX, int spanY, boolean vacantOnly, View ignore,
            int[] result) {
        // The caller's array is filled when given, so the returned array is the same object as
        // result.
        int[] best = result != null ? result : new int[2];
        double bestDistance = Double.MAX_VALUE;
        int[] centre = new int[2];
        boolean found = false;
        // Every area that fits is tried; the strict less-than keeps the first of equally near
        // areas in reading order.
        for (int y = 0; y <= this.countY - spanY; y++) {
            for (int x = 0; x <= this.countX - spanX; x++) {
                if (vacantOnly && !isAreaFree(x, y, spanX, spanY, ignore)) {
                    continue;
                }
                computeCellPosition(x, y, spanX, spanY, centre);
                double distance = Math.hypot(centre[0] - pixelX, centre[1] - pixelY);
                if (distance < bestDistance) {
                    bestDistance = distance;
                    best[0] = x;
                    best[1] = y;
                    found = true;
                }
            }
        }
        // Nothing is found only when no area is free, or when the span is larger than the grid;
        // then the cell is {-1, -1}, and the vacant search returns null.
        if (!found) {
            best[0] = -1;
            best[1] = -1;
            return vacantOnly ? null : best;
        }
        return best;
    }

    /**
     * Writes the top-left cell of the area of the span centred on the point (in this layout's
     * coordinates) into result, kept inside the grid.
     */
    public final void pointToCell(int x, int y, int spanX, int spanY, int[] result) {
        // At least 1 so a layout not yet measured, with zero cells and gaps, does not divide by
        // zero.
        int stepX = Math.max(1, getCellWidth() + this.widthGap);
        int stepY = Math.max(1, getCellHeight() + this.heightGap);
        // Shifting by half the extra span makes the point the area's centre, not its top-left; x
        // 250, step 110, spanX 2 gives left 195 and cell 1.
        int left = x - getPaddingLeft() - (spanX - 1) * stepX / 2;
        int top = y - getPaddingTop() - (spanY - 1) * stepY / 2;
        // Clamping keeps the whole area inside the grid; with countX 4 and spanX 2 the column is
        // at most 2.
        result[0] = Math.max(0, Math.min(floorDiv(left, stepX), this.countX - spanX));
        result[1] = Math.max(0, Math.min(floorDiv(top, stepY), this.countY - spanY));
    }

    private static int floorDiv(int value, int divisor) {
        // Rounds toward negative infinity, so -50 / 110 gives -1 where integer division gives 0.
        return (int) Math.floor((double) value / divisor);
    }

    /** Signed distance in pixels of x from the centre of the cell: below 0 is left of it. */
    public final float getDragOffset(float x, int[] cell) {
        int[] centre = new int[2];
        // Measured from the centre of a single cell, whatever the item's span.
        computeCellPosition(cell[0], cell[1], 1, 1, centre);
        return x - centre[0];
    }

    /** Same as {@link #getDragOffset(float, int[])}. */
    public final float getOffsetFromCell(float x, int[] cell) {
        return getDragOffset(x, cell);
    }

    /**
     * Which side of the cell x lies on: -1 in its left quarter, 1 in its right quarter, 0 near
     * its centre.
     */
    public final int getDragDirection(float x, int[] cell) {
        float offset = getDragOffset(x, cell);
        // A quarter of a cell width each side of the centre; with cells 100 wide an offset of -30
        // gives -1 and one of 10 gives 0.
        float deadZone = getCellWidth() / 4f;
        if (offset < -deadZone) {
            return -1;
        }
        return offset > deadZone ? 1 : 0;
    }

    /**
     * Moves the item to the cell, sliding it there over duration milliseconds. Refused (false)
     * when the item is not in this layout or, with adjustOccupied, when another item takes the
     * cell. A permanent move changes the item's cell, else only its temporary cell.
     * adjustOccupied moves the item's mark in the cell matrix along.
     */
    public final boolean animateChildToPosition(View child, int cellX, int cellY, int duration,
            boolean permanent, boolean adjustOccupied) {
        if (child == null || child.getParent() != this.childrenContainer) {
            return false;
        }
        LayoutParams lp = (LayoutParams) child.getLayoutParams();
        // The whole span must fit in the grid at the new cell.
        if (cellX < 0 || cellY < 0 || cellX + lp.spanX > this.countX || cellY + lp.spanY > this.countY) {
            return false;
        }
        // Passing the child as the ignored view lets it move onto cells that overlap its own.
        if (adjustOccupied && !isAreaFree(cellX, cellY, lp.spanX, lp.spanY, child)) {
            return false;
        }
        // The pixel position is saved before the bounds are recomputed, to slide from it.
        int oldX = lp.x;
        int oldY = lp.y;
        if (adjustOccupied) {
            // markCells reads cellX and cellY, not the temporary cell, so with permanent false the
            // marks go back to the same cells.
            markCellsAsUnoccupiedForView(child);
        }
        if (permanent) {
            lp.cellX = cellX;
            lp.cellY = cellY;
            lp.useTempCell = false;
        } else {
            lp.tempCellX = cellX;
            lp.tempCellY = cellY;
            lp.useTempCell = true;
        }
        if (adjustOccupied) {
            markCellsAsOccupiedForView(child);
        }
        // lp.x and lp.y are read before and after this call to find the pixel distance moved.
        this.childrenContainer.applyLayoutParams(lp);
        child.requestLayout();
        // A view not yet laid out has no width; it takes its new place without sliding.
        if (duration > 0 && child.getWidth() > 0) {
            // Starting from the old position less the new keeps the view where it was on screen,
            // and the animation brings the offset to zero.
            child.setTranslationX(oldX - lp.x);
            child.setTranslationY(oldY - lp.y);
            child.animate().translationX(0f).translationY(0f).setDuration(duration).start();
        }
        return true;
    }

    /** Same as {@link #animateChildToPosition}. */
    public final boolean moveItemTo(View child, int cellX, int cellY, int duration,
            boolean permanent, boolean adjustOccupied) {
        return animateChildToPosition(child, cellX, cellY, duration, permanent, adjustOccupied);
    }

    /** The item is lifted for a drag: its cells become free. */
    public final void prepareChildForDrag(View child) {
        // The view stays in the container; only its cells become free for the drop search.
        markCellsAsUnoccupiedForView(child);
    }

    /**
     * Finds where an item of the span dropped at the point would go and makes room for it: items
     * in that area move for the time being to the free cells nearest them. Writes the cell to
     * result and the span to resultSpan; {-1, -1} when there is no room. The temporary moves
     * stay until {@link #revertTempState()} or {@link #commitTempState()}.
     */
    public final int[] performReorder(int pixelX, int pixelY, int minSpanX, int minSpanY, int spanX, int spanY,
            View dragView, int[] result, int[] resultSpan, int mode) {
        if (result == null) {
            result = new int[2];
        }
        // Every call starts from the real positions, so repeated calls during one drag do not pile
        // up pushes.
        revertTempState();
        // Occupied areas are allowed here, since items in the way are pushed aside below.
        findNearestArea(pixelX, pixelY, spanX, spanY, false, null, result);
        if (resultSpan != null) {
            resultSpan[0] = spanX;
            resultSpan[1] = spanY;
        }
        // Only a span larger than the grid leaves no area at all.
        if (result[0] < 0) {
            return result;
        }
        ArrayList<View> inTheWay = new ArrayList<View>();
        int count = this.childrenContainer.getChildCount();
        for (int i = 0; i < count; i++) {
            View child = this.childrenContainer.getChildAt(i);
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            // The usual rectangle overlap test on own cells; the dragged view and hidden items are
            // never pushed.
            if (child != dragView && child.getVisibility() == VISIBLE
                    && lp.cellX < result[0] + spanX && result[0] < lp.cellX + lp.spanX
                    && lp.cellY < result[1] + spanY && result[1] < lp.cellY + lp.spanY) {
                inTheWay.add(child);
            }
        }
        if (inTheWay.isEmpty()) {
            return result;
        }
        // The drop area is kept free while the items in the way look for cells.
        boolean[][] saved = this.cellMatrix.copy();
        for (View child : inTheWay) {
            markCellsAsUnoccupiedForView(child);
        }
        LayoutParams area = new LayoutParams(result[0], result[1], spanX, spanY);
        // Marked so that no pushed item can land inside the drop area.
        this.cellMatrix.markCells(area, true);
        int[] centre = new int[2];
        int[] cell = new int[2];
        // Items are placed in child order, and each one's new marks block the items after it; each
        // goes to the free area nearest its own centre.
        for (View child : inTheWay) {
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            computeCellPosition(lp.cellX, lp.cellY, lp.spanX, lp.spanY, centre);
            if (findNearestArea(centre[0], centre[1], lp.spanX, lp.spanY, true, null, cell) == null) {
                // No item has been slid yet, so restoring the matrix and clearing the temporary
                // flags undoes this call fully.
                this.cellMatrix.restore(saved);
                for (View moved : this.tempMoved) {
                    ((LayoutParams) moved.getLayoutParams()).useTempCell = false;
                }
                this.tempMoved.clear();
                result[0] = -1;
                result[1] = -1;
                return result;
            }
            lp.tempCellX = cell[0];
            lp.tempCellY = cell[1];
            lp.useTempCell = true;
            this.cellMatrix.markCells(new LayoutParams(cell[0], cell[1], lp.spanX, lp.spanY), true);
            this.tempMoved.add(child);
        }
        // Freed again so the matrix leaves the drop area empty for the dropped item, with pushed
        // items marked at their temporary cells.
        this.cellMatrix.markCells(area, false);
        if (this.tempSavedCells == null) {
            // Keeps the matrix from before the first push; revertTempState restores it.
            this.tempSavedCells = saved;
        }
        for (View child : this.tempMoved) {
            // Sliding waits until every item has a cell, so a failed search above never shows a
            // half move.
            slideToLayoutParams(child, REORDER_DURATION);
        }
        return result;
    }

    /** Lays the child out from its params now, sliding from where it was. */
    private void slideToLayoutParams(View child, int duration) {
        LayoutParams lp = (LayoutParams) child.getLayoutParams();
        int oldX = lp.x;
        int oldY = lp.y;
        // lp.x and lp.y before and after this call give the slide distance; an unmeasured view
        // just jumps.
        this.childrenContainer.applyLayoutParams(lp);
        child.requestLayout();
        if (child.getWidth() > 0) {
            child.setTranslationX(oldX - lp.x);
            child.setTranslationY(oldY - lp.y);
            child.animate().translationX(0f).translationY(0f).setDuration(duration).start();
        }
    }

    /** Moves the items a reorder pushed aside back to their own cells. */
    public final void revertTempState() {
        if (this.tempMoved.isEmpty()) {
            // With nothing pushed, tempSavedCells is left as it is.
            return;
        }
        for (View child : this.tempMoved) {
            ((LayoutParams) child.getLayoutParams()).useTempCell = false;
            slideToLayoutParams(child, REORDER_DURATION);
        }
        this.tempMoved.clear();
        if (this.tempSavedCells != null) {
            // The saved matrix overwrites the current one whole, marks made since the reorder
            // included.
            this.cellMatrix.restore(this.tempSavedCells);
            this.tempSavedCells = null;
        }
    }

    /**
     * Makes the temporary cells of the items a reorder pushed aside their own, and returns those
     * items so their new places can be stored.
     */
    public final ArrayList<View> commitTempState() {
        // A copy, because tempMoved is cleared below and the caller needs the list.
        ArrayList<View> moved = new ArrayList<View>(this.tempMoved);
        for (View child : moved) {
            // Unmarking by the old cell before cellX changes and marking by the new cell
            // afterwards keeps each mark tied to lp.cellX.
            markCellsAsUnoccupiedForView(child);
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            lp.cellX = lp.tempCellX;
            lp.cellY = lp.tempCellY;
            lp.useTempCell = false;
        }
        this.tempMoved.clear();
        // Dropped so a later revertTempState cannot bring back the matrix from before these moves.
        this.tempSavedCells = null;
        for (View child : moved) {
            markCellsAsOccupiedForView(child);
        }
        return moved;
    }

    /** Shows the drag outline over the area the drop would take. */
    public final void visualizeDropLocation(View v, Bitmap dragOutline, int originX, int originY, int cellX,
            int cellY, int spanX, int spanY, Point dragOffset, Rect dragRegion) {
        // A negative cell, as from a failed reorder, hides the outline.
        if (cellX < 0 || cellY < 0) {
            clearDragOutlines();
            return;
        }
        int[] centre = new int[2];
        computeCellPosition(cellX, cellY, spanX, spanY, centre);
        this.dragOutline = dragOutline;
        // Without a bitmap the outline covers the span's cells without the gaps; a 2 by 1 span of
        // 100 pixel cells is 200 by 100.
        int width = dragOutline != null ? dragOutline.getWidth() : getCellWidth() * spanX;
        int height = dragOutline != null ? dragOutline.getHeight() : getCellHeight() * spanY;
        // Centred on the area's centre, so a bitmap larger than the area spills evenly on each
        // side.
        this.dragOutlineRect.set(centre[0] - width / 2, centre[1] - height / 2, centre[0] + width / 2,
                centre[1] + height / 2);
        invalidate();
    }

    public final void clearDragOutlines() {
        // Redraws only when an outline was showing.
        if (!this.dragOutlineRect.isEmpty()) {
            this.dragOutlineRect.setEmpty();
            this.dragOutline = null;
            invalidate();
        }
    }

    /** Marks a dropped child as placed again: its cells are taken and it shows. */
    public final void markAdded(View child) {
        markCellsAsOccupiedForView(child);
        child.setVisibility(VISIBLE);
    }

    /** Frees the child's cells; the child stays in the layout. */
    public final void removeFromGrid(View child) {
        markCellsAsUnoccupiedForView(child);
    }

    /** Shows the folder ring of the preview over its cell. */
    public final void showFolderAccept(FolderPreview preview) {
        // A preview already shown is not added twice, but the page still redraws so a changed
        // scale appears.
        if (!this.folderPreviews.contains(preview)) {
            this.folderPreviews.add(preview);
        }
        invalidate();
    }

    /** Same as {@link #showFolderAccept(FolderPreview)}. */
    public final void addView(FolderPreview preview) {
        showFolderAccept(preview);
    }

    public final void hideFolderPreview(FolderPreview preview) {
        if (this.folderPreviews.remove(preview)) {
            invalidate();
        }
    }

    /** Draws the folder rings again at their current scale. */
    public final void refreshFolderPreview() {
        invalidate();
    }

    /** The launcher hears of long presses on this page. */
    public void setupListeners() {
        // Launcher receives the long press when it is the Context; any other Context leaves no
        // listener set here.
        if (getContext() instanceof Launcher) {
            setOnLongClickListener((Launcher) getContext());
        }
    }

    /**
     * On a touch, the tag becomes the CellInfo of what lies under it: the item, or the empty
     * cell. Launcher.onLongClick reads it.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Only a touch down sets the tag, and returning false lets the touch go on to the items.
        if ((ev.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_DOWN) {
            setTag(cellInfoAt((int) ev.getX(), (int) ev.getY()));
        }
        return false;
    }

    /** The CellInfo for a point in this layout's coordinates. */
    final CellInfo cellInfoAt(int x, int y) {
        CellInfo info = new CellInfo();
        // Item hit rects are in container coordinates; the container sits at the padding, so the
        // padding is taken off and the scroll added.
        int cx = x - getPaddingLeft() + getScrollX();
        int cy = y - getPaddingTop() + getScrollY();
        Rect frame = new Rect();
        // From the last child down, so the item drawn on top wins when bounds overlap.
        for (int i = this.childrenContainer.getChildCount() - 1; i >= 0; i--) {
            View child = this.childrenContainer.getChildAt(i);
            if (child.getVisibility() == VISIBLE) {
                child.getHitRect(frame);
                if (frame.contains(cx, cy)) {
                    LayoutParams lp = (LayoutParams) child.getLayoutParams();
                    info.cell = child;
                    info.cellX = lp.cellX;
                    info.cellY = lp.cellY;
                    info.spanX = lp.spanX;
                    info.spanY = lp.spanY;
                    break;
                }
            }
        }
        if (info.cell == null) {
            int[] cell = new int[2];
            // An empty spot takes the single cell under the point, clamped into the grid.
            pointToCell(x, y, 1, 1, cell);
            info.cellX = cell[0];
            info.cellY = cell[1];
        }
        if (getParent() instanceof Workspace) {
            // The index among the Workspace's children is the page number.
            info.screen = ((Workspace) getParent()).indexOfChild(this);
            info.container = CONTAINER_DESKTOP;
        } else {
            info.screen = 0;
            info.container = CONTAINER_HOTSEAT;
        }
        return info;
    }

    /**
     * The page background (normalBackground, faded by the background alpha), the drop outline and
     * the folder rings, all under the items.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        if (this.normalBackground != null && this.backgroundAlpha > 0f) {
            this.normalBackground.setBounds(0, 0, getWidth(), getHeight());
            // Scaled to the drawable's 0 to 255 range; an alpha of 0.5 gives 127.
            this.normalBackground.setAlpha((int) (this.backgroundAlpha * 255));
            this.normalBackground.draw(canvas);
        }
        if (!this.dragOutlineRect.isEmpty()) {
            this.paint.setAlpha(OUTLINE_ALPHA);
            // A recycled bitmap cannot be drawn, so the plain rectangle is used instead.
            if (this.dragOutline != null && !this.dragOutline.isRecycled()) {
                canvas.drawBitmap(this.dragOutline, this.dragOutlineRect.left, this.dragOutlineRect.top, this.paint);
            } else {
                this.paint.setColor(OUTLINE_COLOR);
                canvas.drawRect(this.dragOutlineRect, this.paint);
            }
            // Restored so later drawing with this paint starts fully opaque.
            this.paint.setAlpha(255);
        }
        int[] centre = new int[2];
        for (FolderPreview preview : this.folderPreviews) {
            computeCellPosition(preview.offsetX, preview.offsetY, 1, 1, centre);
            // The icon's top edge in the preview's cell row; the ring is centred on the icon
            // vertically and on the cell horizontally.
            int iconTop = getPaddingTop() + (getCellHeight() + this.heightGap) * preview.offsetY + this.iconPaddingTop;
            // A positive scale is the ring size in pixels; with iconSize 96 and scale 120 the ring
            // is 120 wide and its top is 12 above iconTop.
            int size = (int) (preview.getScale() > 0 ? preview.getScale() : this.iconSize);
            int top = iconTop + this.iconSize / 2 - size / 2;
            int left = centre[0] - size / 2;
            // One background shared by every preview; without it a plain circle is drawn.
            if (FolderPreview.previewBackground != null) {
                FolderPreview.previewBackground.setBounds(left, top, left + size, top + size);
                FolderPreview.previewBackground.draw(canvas);
            } else {
                this.paint.setColor(RING_COLOR);
                canvas.drawCircle(left + size / 2f, top + size / 2f, size / 2f, this.paint);
            }
        }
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
        // With width 1080, padding 40 each side, four columns and a gap of 20: (1000 - 60) / 4 =
        // 235.
        if (this.originalCellWidth <= 0 && this.countX > 0) {
            this.cellWidth = (innerWidth - (this.countX - 1) * this.widthGap) / this.countX;
        }
        if (this.originalCellHeight <= 0 && this.countY > 0) {
            this.cellHeight = (innerHeight - (this.countY - 1) * this.heightGap) / this.countY;
        }
        // The container gets the new sizes before it is measured, so item bounds use this pass's
        // cells.
        this.childrenContainer.setCellDimensions(this.cellWidth, this.cellHeight, this.widthGap, this.heightGap);
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            // The container is measured to exactly the area inside the padding.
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
            // Coordinates are relative to this view, hence r - l and b - t.
            getChildAt(i).layout(getPaddingLeft(), getPaddingTop(), r - l - getPaddingRight(),
                    b - t - getPaddingBottom());
        }
    }

    /**
     * Which cells are taken, indexed [x][y].
     */
    public static final class CellMatrix {
        /**
         * Read directly by the occupancy checks of CellLayout; copy and restore change its values,
         * never the arrays themselves.
         */
        final boolean[][] cells;

        CellMatrix(int countX, int countY) {
            this.cells = new boolean[countX][countY];
        }

        /** Marks the cells of lp's area as taken. */
        public final void occupyCells(LayoutParams lp) {
            markCells(lp, true);
        }

        final void markCells(LayoutParams lp, boolean value) {
            // Cells outside the grid are skipped: cellX -1 with spanX 2 sets only column 0, and a
            // span past the right edge stops at the last column.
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

        final boolean[][] copy() {
            boolean[][] copy = new boolean[this.cells.length][];
            for (int x = 0; x < this.cells.length; x++) {
                // clone on the outer array would share the columns, so each column is cloned.
                copy[x] = this.cells[x].clone();
            }
            return copy;
        }

        final void restore(boolean[][] saved) {
            // Values are copied into the existing arrays; a saved matrix of another size fills
            // only the overlap.
            for (int x = 0; x < this.cells.length && x < saved.length; x++) {
                System.arraycopy(saved[x], 0, this.cells[x], 0, Math.min(saved[x].length, this.cells[x].length));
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
            // MATCH_PARENT is only a start; computeBounds replaces width and height.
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
            // During a reorder the temporary cell decides the position, while the span and margins
            // stay the item's own.
            int cellX = this.useTempCell ? this.tempCellX : this.cellX;
            int cellY = this.useTempCell ? this.tempCellY : this.cellY;
            // Cells 100 wide with a gap of 10 and spanX 2 give 210, less the side margins.
            this.width = cellWidth * this.spanX + (this.spanX - 1) * widthGap - this.leftMargin - this.rightMargin;
            this.height = cellHeight * this.spanY + (this.spanY - 1) * heightGap - this.topMargin - this.bottomMargin;
            // In container coordinates, without this layout's padding; cellX 2 with cells 100 wide
            // and gap 10 starts at 220 plus the left margin.
            this.x = (cellWidth + widthGap) * cellX + this.leftMargin;
            this.y = (cellHeight + heightGap) * cellY + this.topMargin;
        }

        public final void setX(int x) {
            // Set directly; the next computeBounds replaces it unless layoutEnabled is false.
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
