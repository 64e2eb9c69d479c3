/*
 * A ScrollView that a drag can scroll and that a finger can pull past its ends to load more.
 * Drop-target callbacks start and stop a DragScrollRunnable posted on scrollHandler every 10 ms,
 * and each start removes the pending one so that at most one is queued. While loading is still
 * possible, touch scrolls may overshoot by pullSize. Scroll changes and finger lifts are reported
 * to the ScrollLoadListener, which decides whether to load. Turning scrollEnabled off stops both
 * touch scrolling and drag scrolling.
 */
package com.bribevex.app.launcher;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

import com.bribevex.app.DesktopUtils;

/**
 * A folder's scroll view. While a drag rests at its top or bottom edge it scrolls every 10 ms
 * (DragScrollRunnable); pulled up past its end it asks its ScrollLoadListener for more.
 */
public class DragScrollView extends ScrollView implements DragScroller, DropTargetListener {

    /** Height of the edge band that starts scrolling; also how far above the top it may go. */
    int edgeSize;

    /** Pixels scrolled per step. */
    int scrollSpeed;

    /** How far a finger may pull the content past its ends; it springs back on release. */
    int pullSize;

    /**
     * Created on the constructing thread's looper, so the scroll steps run on that thread.
     */
    final Handler scrollHandler = new Handler();

    /**
     * A single reusable runnable; removing it before each post keeps at most one pending.
     */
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
        edgeSize = DesktopUtils.dpToPx(40);
        scrollSpeed = DesktopUtils.dpToPx(4);
        pullSize = DesktopUtils.dpToPx(80);
    }

    /** Height of the scrolled content. */
    final int getContentHeight() {
        // The scrolled content is the first child; the height is 0 until that child exists.
        return getChildCount() == 0 ? 0 : getChildAt(0).getHeight();
    }

    /** Keeps offset pixels free above the content (its top padding). */
    final void setTopOffset(int offset) {
        topOffset = offset;
        // Padding is applied only if the content exists, so an earlier call only records
        // topOffset. A negative offset becomes 0 padding.
        if (getChildCount() > 0) {
            View content = getChildAt(0);
            content.setPadding(content.getPaddingLeft(), Math.max(0, offset), content.getPaddingRight(),
                    content.getPaddingBottom());
        }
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
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // When scrolling is disabled, touches are never intercepted and stay with the children.
        return scrollEnabled && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!scrollEnabled) {
            return false;
        }
        boolean handled = super.onTouchEvent(ev);
        // Masking strips the pointer index bits from the action.
        int action = ev.getAction() & MotionEvent.ACTION_MASK;
        // A lift ends the scroll; the listener decides whether the pull asks for more.
        if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && scrollLoadListener != null
                && !loadFinished && !pullDisabled && !loading) {
            // Not reported while loading is set, after loadFinished, or with pull disabled.
            scrollLoadListener.onScrollEnd();
        }
        return handled;
    }

    /**
     * While a pull may load more (not finished, not disabled), a finger may take the content up to
     * pullSize past its ends, so that the listener sees how far it was pulled past the end.
     */
    @Override
    protected boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX,
            int scrollRangeY, int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {
        // Only touch drags get the larger limit; flings and scrolls made in code keep
        // maxOverScrollY. For example, while loading is possible a finger may pull 80 dp past an
        // end.
        return super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY, maxOverScrollX,
                isTouchEvent && !loadFinished && !pullDisabled ? pullSize : maxOverScrollY, isTouchEvent);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // Reported on every scroll change, overscroll included, until loadFinished is set.
        if (scrollLoadListener != null && !loadFinished) {
            scrollLoadListener.onScrollChanged();
        }
    }

    /** Starts scrolling up (direction 0) or down every 10 ms while the drag rests at the edge. */
    @Override
    public final boolean onEnterScrollArea(DragObject dragObject, int x, int y, int direction) {
        if (!scrollEnabled) {
            return false;
        }
        // Removing the pending runnable first keeps a repeated entry from queuing a second one.
        scrollHandler.removeCallbacks(scrollRunnable);
        // The direction is set before posting, so the first step already goes the new way.
        scrollRunnable.setDirection(direction);
        scrollHandler.postDelayed(scrollRunnable, 10);
        return true;
    }

    /** The drag left the edge band: scrolling stops. */
    @Override
    public final boolean isDropEnabled() {
        scrollHandler.removeCallbacks(scrollRunnable);
        return true;
    }

    /** A drag over anything but the folder stops the edge scrolling. */
    @Override
    public final void onDragOver(int currentScreenIndex, DragTarget dragTarget) {
        if (!(dragTarget instanceof Folder)) {
            // Only a drag over a Folder leaves the pending scroll step in place.
            scrollHandler.removeCallbacks(scrollRunnable);
        }
    }
}
