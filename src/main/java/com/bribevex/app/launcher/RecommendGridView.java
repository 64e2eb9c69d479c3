/*
 * Replaces the grid's height spec on every measure, so the grid lays out all its rows and reports
 * their full height to the enclosing scroller. The width spec passes through unchanged.
 */
package com.bribevex.app.launcher;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * The grid of a folder's recommendations. In the folder's scroll view a GridView would be one row
 * tall; this one grows with its rows, so the scroll view reaches each loaded item.
 */
public class RecommendGridView extends GridView {

    public RecommendGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The height spec from the parent is ignored, so a fixed height set in the layout has no
     * effect on this grid.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // AT_MOST with Integer.MAX_VALUE >> 2 measures every row, within the spec's size bits.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}
