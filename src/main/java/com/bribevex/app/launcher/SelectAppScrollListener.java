/*
 * Turns grid scrolling into a header scroll progress for the layout, measured in header heights.
 */
package com.bribevex.app.launcher;

import android.view.View;
import android.widget.AbsListView;

final class SelectAppScrollListener implements AbsListView.OnScrollListener {
    final SelectAppLayout layout;

    SelectAppScrollListener(final SelectAppLayout layout) {
        this.layout = layout;
    }

    @Override
    public final void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        int childCount = this.layout.appGrid.getChildCount();
        int headerHeight = this.layout.headerHeight;
        int numColumns = this.layout.numColumns;
        // Progress is computed only when there is a child past the first visible row; otherwise no
        // progress is reported.
        if(childCount > numColumns) {
            // 取第一行占位之后的子视图计算滚动进度
            View child = this.layout.appGrid.getChildAt(numColumns);
            if(child != null) {
                // firstVisibleItem / numColumns is integer division, so it counts whole rows. With
                // a header height of 200, firstVisibleItem 0 and a child top of 200, the progress
                // is 0. A child top of 100 gives 0.5.
                float progress = (float)(headerHeight + firstVisibleItem / numColumns * child.getMeasuredHeight() - child.getTop()) / this.layout.headerHeight;
                this.layout.setScrollProgress(progress);
            }
        }
    }
}
