package com.bribevex.app.launcher;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * A folder's scroll view. While a drag rests at its top or bottom edge it scrolls every 10 ms
 * (DragScrollRunnable); pulled up past its end it asks its ScrollLoadListener for more.
 */
public class DragScrollView extends ScrollView implements DragScroller, DropTargetListener {

    /** Height of the edge band that starts scrolling; also how far above the top it may go. */
    int edgeSize;

    /** Pixels scrolled per step. */
    int scrollSpeed;

    final Handler scrollHandler = new Handler();

    final DragScrollRunnable scrollRunnable = new DragScrollRunnable(this);

    /** True while a pull-to-load request runs. */
    boolean loading;

    boolean loadRequested;

    boolean scrollEnabled = true;

    /** True while a pinned title covers the bottom pinnedTitleHeight pixels. */
    boolean titlePinned;

    int pinnedTitleHeight;

    /** Space kept above the content. */
    private int topOffset;

    /** Set once there is nothing more to load. */
    private boolean loadFinished;

    private boolean pullDisabled;

    private ScrollLoadListener scrollLoadListener;

    public DragScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Height of the scrolled content. */
    final int getContentHeight() {
        return getChildCount() == 0 ? 0 : getChildAt(0).getHeight();
    }

    final void setTopOffset(int offset) {
        topOffset = offset;
    }

    final void setLoadFinished(boolean finished) {
        loadFinished = finished;
    }

    final void setScrollLoadListener(ScrollLoadListener listener) {
        scrollLoadListener = listener;
    }

    final void setPullDisabled(boolean disabled) {
        pullDisabled = disabled;
    }

    @Override
    public final boolean onEnterScrollArea(DragObject dragObject, int x, int y, int direction) {
        throw new UnsupportedOperationException("not written yet");
    }

    @Override
    public final boolean isDropEnabled() {
        throw new UnsupportedOperationException("not written yet");
    }

    @Override
    public final void onDragOver(int currentScreenIndex, DragTarget dragTarget) {
        throw new UnsupportedOperationException("not written yet");
    }
}
