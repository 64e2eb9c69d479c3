/*
 * Lays children out on a fixed grid of equal cells. onMeasure splits the padded size into
 * cellCountX by cellCountY cells and forces every child to exactly one cell. onLayout places each
 * child from the cell in its LayoutParams and keeps the pixel frame in the same params.
 * animateChildToCell changes the cell at once, then walks lp.x and lp.y to the new frame through a
 * 0-to-1 ValueAnim. Folder rings kept in folderPreviews are painted after the children, centred on
 * the icon area of their cell, and pointToCell and getCellCenterOffset map touch coordinates back
 * to cells.
 */
package com.bribevex.app.launcher;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.bribevex.app.AnimatedValueSource;
import com.bribevex.app.AnimationUpdateListener;
import com.bribevex.app.ValueAnim;

import java.util.ArrayList;

/**
 * One page of the all-apps drawer: a grid of cells holding PagedViewIcon and FolderIcon
 * children. Child moves are animated through CellLayoutPositioner.
 */
public class PagedViewCellLayout extends ViewGroup {

    /** Colour of the folder ring when no preview background is loaded. */
    static final int RING_COLOR = 0x66ffffff;

    /** Space above the icon inside a cell, in dp; PagedViewIcon uses it as its top padding. */
    static final int ICON_TOP_DP = 8;

    /**
     * Grid size, changed through setGridSize; both counts must stay above 0 because onMeasure
     * divides by them.
     */
    int cellCountX = 4;
    int cellCountY = 4;
    /**
     * Size of one cell in px, set by onMeasure; it is 0 until the first measure, which
     * animateChildToCell, pointToCell and getCellCenterOffset check for.
     */
    int cellWidth;
    int cellHeight;

    /** Folder rings drawn over cells while an app hovers there. */
    private final ArrayList<FolderPreview> folderPreviews = new ArrayList<FolderPreview>();
    /**
     * One paint shared by every ring drawn without a preview background; its colour is set again
     * before each circle.
     */
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public PagedViewCellLayout(Context context) {
        super(context);
        // Clears the will-not-draw flag that ViewGroup sets by default, so the page is drawn as a
        // view of its own.
        setWillNotDraw(false);
    }

    public PagedViewCellLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
    }

    /**
     * Takes effect on the next measure, which recomputes the cell sizes from the new counts.
     */
    public final void setGridSize(int countX, int countY) {
        cellCountX = countX;
        cellCountY = countY;
        requestLayout();
    }

    /** Adds the child at the cell (cellX, cellY). */
    public final void addViewToCell(View child, int cellX, int cellY) {
        addView(child, new LayoutParams(cellX, cellY));
    }

    /** The child at the cell, or null. */
    public final View getChildAt(int cellX, int cellY) {
        // Linear scan in child order, so with two children on one cell the earlier-added one wins;
        // this overloads ViewGroup.getChildAt(int).
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            if (lp.cellX == cellX && lp.cellY == cellY) {
                return child;
            }
        }
        return null;
    }

    /**
     * Moves the child to the cell (cellX, cellY), sliding it there over duration ms once the page
     * is laid out.
     */
    public final void animateChildToCell(View child, int cellX, int cellY, int duration) {
        LayoutParams lp = (LayoutParams) child.getLayoutParams();
        lp.cellX = cellX;
        lp.cellY = cellY;
        // Before the first measure there is no cell size to slide over, and a zero or negative
        // duration means no animation; in both cases the next layout puts the child straight on
        // its new cell.
        if (cellWidth == 0 || duration <= 0) {
            requestLayout();
            return;
        }
        // Starts from the frame written by the last layout or by the last animation frame.
        final int fromX = lp.x;
        final int fromY = lp.y;
        // Target frame, built with the same formula onLayout uses; padding 20 and cellWidth 270
        // give cell 2 an x of 560.
        final int toX = getPaddingLeft() + cellX * cellWidth;
        final int toY = getPaddingTop() + cellY * cellHeight;
        final LayoutParams params = lp;
        ValueAnim anim = ValueAnim.create(0f, 1f).setDuration(duration);
        anim.addUpdateListener(new AnimationUpdateListener() {
            @Override
            public void onAnimationUpdate(AnimatedValueSource source) {
                float f = (Float) source.getAnimatedValue();
                // Linear step from the start to the target: fromX 0, toX 240 and f 0.5 give x 120.
                params.x = (int) (fromX + (toX - fromX) * f);
                params.y = (int) (fromY + (toY - fromY) * f);
            }
        });
        // CellLayoutPositioner gets the same child and the same params object that the first
        // listener writes.
        anim.addUpdateListener(new CellLayoutPositioner(this, child, lp));
        anim.start();
    }

    /** Shows the folder ring of the preview over its cell (offsetX, offsetY). */
    public final void showFolderPreview(FolderPreview preview) {
        // Adding a preview that is already shown does not draw it twice, but it is still handed
        // this container.
        if (!folderPreviews.contains(preview)) {
            folderPreviews.add(preview);
        }
        preview.setContainer(this);
        invalidate();
    }

    /**
     * Removes the folder preview drawn over a cell of this page.
     */
    public void hideFolderPreview(FolderPreview preview) {
        // Redraws only when the preview was actually shown here.
        if (folderPreviews.remove(preview)) {
            invalidate();
        }
    }

    /**
     * Writes the cell under the point (x, y) into result: [0] column, [1] row.
     */
    public void pointToCell(int x, int y, int[] result) {
        // Width and height fall back to 1 before the first measure to avoid dividing by zero, and
        // the result is clamped to the grid. Example: x 300, padding 20 and cellWidth 270 give
        // (300 - 20) / 270 = 1, so column 1; points left of the grid or past it land in the first
        // or last column.
        int width = Math.max(cellWidth, 1);
        int height = Math.max(cellHeight, 1);
        result[0] = Math.max(0, Math.min(cellCountX - 1, (x - getPaddingLeft()) / width));
        result[1] = Math.max(0, Math.min(cellCountY - 1, (y - getPaddingTop()) / height));
    }

    /**
     * Offset of x from the centre of its cell; greater than 0 past the centre.
     */
    public float getCellCenterOffset(float x) {
        // Finds the column as pointToCell does, clamped, then subtracts that column's centre.
        // Example: x 450, padding 20, cellWidth 270 give column 1, centre 20 + 270 + 135 = 425,
        // offset 25.
        int width = Math.max(cellWidth, 1);
        int cellX = Math.max(0, Math.min(cellCountX - 1, ((int) x - getPaddingLeft()) / width));
        return x - (getPaddingLeft() + cellX * width + width / 2f);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        // Padding larger than the spec size gives cells of 0. Example: 1080 px wide, no padding, 4
        // columns give 270 px cells; any remainder of the division stays empty at the right and
        // bottom.
        cellWidth = Math.max(0, width - getPaddingLeft() - getPaddingRight()) / cellCountX;
        cellHeight = Math.max(0, height - getPaddingTop() - getPaddingBottom()) / cellCountY;
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            // Every child is forced to exactly one cell, whatever its params ask for.
            getChildAt(i).measure(MeasureSpec.makeMeasureSpec(cellWidth, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(cellHeight, MeasureSpec.EXACTLY));
        }
        // Takes the spec sizes as they are, whatever the spec mode.
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            // Stores the frame back into the params, which animateChildToCell reads as its start
            // point.
            lp.x = getPaddingLeft() + lp.cellX * cellWidth;
            lp.y = getPaddingTop() + lp.cellY * cellHeight;
            lp.width = cellWidth;
            lp.height = cellHeight;
            child.layout(lp.x, lp.y, lp.x + lp.width, lp.y + lp.height);
        }
    }

    /** Draws the folder rings over the icons. */
    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Children are drawn first, so the rings land on top of the icons.
        super.dispatchDraw(canvas);
        int iconSize = getResources().getDimensionPixelSize(R.dimen.app_icon_size);
        // Same dp-to-px top gap that PagedViewIcon uses as padding, so the ring centres on the
        // icon rather than on the cell.
        int iconTop = (int) (ICON_TOP_DP * getResources().getDisplayMetrics().density);
        for (FolderPreview preview : folderPreviews) {
            // A positive preview scale is taken as the ring size in px; otherwise the icon size is
            // used.
            int size = (int) (preview.getScale() > 0 ? preview.getScale() : iconSize);
            int centreX = getPaddingLeft() + preview.offsetX * cellWidth + cellWidth / 2;
            // Example: padding 0, cellHeight 300, row 1, iconTop 24 and iconSize 144 give centreY
            // 300 + 24 + 72 = 396.
            int centreY = getPaddingTop() + preview.offsetY * cellHeight + iconTop + iconSize / 2;
            int left = centreX - size / 2;
            int top = centreY - size / 2;
            // The static background drawable is shared by every preview, so its bounds are reset
            // for each ring.
            if (FolderPreview.previewBackground != null) {
                FolderPreview.previewBackground.setBounds(left, top, left + size, top + size);
                FolderPreview.previewBackground.draw(canvas);
            } else {
                paint.setColor(RING_COLOR);
                canvas.drawCircle(centreX, centreY, size / 2f, paint);
            }
        }
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        // Only this class's LayoutParams pass; the casts in getChildAt, animateChildToCell and
        // onLayout need them.
        return p instanceof LayoutParams;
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
            // MATCH_PARENT is never used for sizing: onMeasure sizes children by cell, and
            // onLayout writes the cell size over width and height.
            super(MATCH_PARENT, MATCH_PARENT);
            this.cellX = cellX;
            this.cellY = cellY;
        }
    }
}
