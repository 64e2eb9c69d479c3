/*
 * Turns a sideways drag on a list row into a dismissal. The row under the finger is remembered on
 * touch-down, and on release the horizontal distance decides whether the listener is told. All
 * other events, including vertical scrolling and taps, go on to ListView.
 */
package com.bribevex.app.keyguard.fortysevendeg.swipelistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

/**
 * A list whose items are dismissed by a sideways swipe of more than a third of its width. The
 * listener hears the direction first (onStartOpen) and then the dismissal (onDismiss).
 */
public class SwipeListView extends ListView {

    /** The action passed to onStartOpen: the item is being dismissed. */
    public static final int SWIPE_ACTION_DISMISS = 0;

    private BaseSwipeListViewListener listener;
    private float downX;
    /**
     * Row under the touch-down, or INVALID_POSITION when the gesture began outside any row or was
     * cancelled.
     */
    private int downPosition = INVALID_POSITION;

    public SwipeListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSwipeListViewListener(BaseSwipeListViewListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downPosition = pointToPosition((int) event.getX(), (int) event.getY());
                // A touch on an item is a swipe of that item, not a page change of the parent.
                if (downPosition != INVALID_POSITION && getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_UP:
                // The threshold uses integer division: on a list 1080 px wide, a drag of 361 px to
                // either side dismisses and one of 360 px does not.
                float dx = event.getX() - downX;
                int position = downPosition;
                // Reset before the check, so a release that follows no fresh touch-down never
                // dismisses a second time.
                downPosition = INVALID_POSITION;
                if (position != INVALID_POSITION && listener != null && Math.abs(dx) > getWidth() / 3) {
                    listener.onStartOpen(position, SWIPE_ACTION_DISMISS, dx > 0);
                    listener.onDismiss(new int[] { position });
                    // Once the row is dismissed, the release is not passed on to ListView.
                    return true;
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                downPosition = INVALID_POSITION;
                break;
        }
        return super.onTouchEvent(event);
    }
}
