/*
 * Lays out a folder's item icons in a fixed grid and maps touch points back to item indexes. The
 * constructor wraps a private Grid that fills the width and wraps its height. Grid measures every
 * child to exactly one cell (width / columns by rowHeight) and places child i at column i %
 * columns and row i / columns, so child order is grid order. getIndexAt inverts that arithmetic,
 * and getRowsHeight gives the height Grid reports for a row count. A change to columns or
 * rowHeight shows only after refresh makes Grid measure and lay out again.
 */
package com.bribevex.app.launcher;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bribevex.app.DesktopUtils;

/**
 * The grid inside an open folder: its content layout holds one icon per item, columns to a row.
 */
public class FolderCellLayout extends FrameLayout {

    /** Icons per row. */
    int columns = FolderExtend.DEFAULT_COLUMNS;

    /** Height of one row. */
    int rowHeight;

    private final Grid content;

    public FolderCellLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // rowHeight is set once, in pixels from 96 dp; cell heights, Grid's measured height and
        // getIndexAt's row math all read it.
        rowHeight = DesktopUtils.dpToPx(96);
        content = new Grid(context);
        addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /** The layout whose children are the item icons. */
    final ViewGroup getContentLayout() {
        return content;
    }

    /** Height of the given number of rows. */
    final int getRowsHeight(int rows) {
        return rows * rowHeight;
    }

    /** The index of the cell under (x, y), in this layout's coordinates, kept within 0..count. */
    final int getIndexAt(int x, int y, int count) {
        // Cell width is at least 1, so the division below never divides by zero before the view
        // has a width; e.g. width 0 with 4 columns gives 1.
        int width = Math.max(1, getWidth() / columns);
        int column = Math.max(0, Math.min(columns - 1, x / width));
        int row = Math.max(0, y / rowHeight);
        // The result may equal count, one past the last item, so a point below the last row maps
        // to the end; e.g. 4 columns, 6 items and a point in row 2, column 1 give 9, kept to 6.
        return Math.max(0, Math.min(count, row * columns + column));
    }

    /** Lays the icons out again after the items changed. */
    final void refresh() {
        content.requestLayout();
        content.invalidate();
    }

    /** Places its children in rows of columns cells, each rowHeight high, in child order. */
    private final class Grid extends ViewGroup {

        Grid(Context context) {
            super(context);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            int cellWidth = width / columns;
            int count = getChildCount();
            for (int i = 0; i < count; i++) {
                getChildAt(i).measure(MeasureSpec.makeMeasureSpec(cellWidth, MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(rowHeight, MeasureSpec.EXACTLY));
            }
            // Rounds up so a partly filled row still gets its height: 5 items in 4 columns give 2
            // rows.
            int rows = (count + columns - 1) / columns;
            setMeasuredDimension(width, getRowsHeight(rows));
        }

        @Override
        protected void onLayout(boolean changed, int l, int t, int r, int b) {
            int cellWidth = (r - l) / columns;
            int count = getChildCount();
            for (int i = 0; i < count; i++) {
                View child = getChildAt(i);
                int x = (i % columns) * cellWidth;
                int y = (i / columns) * rowHeight;
                child.layout(x, y, x + cellWidth, y + rowHeight);
            }
        }
    }
}
