package com.bribevex.app.keyguard.fortysevendeg.swipelistview;

/**
 * Listener of a swipe list; every event is ignored here, subclasses override the ones they need.
 */
public class BaseSwipeListViewListener {

    /**
     * A swipe of the item at position starts; right tells the direction.
     */
    public void onStartOpen(int position, int action, boolean right) {
    }

    /**
     * The items at these positions were swiped away.
     */
    public void onDismiss(int[] reverseSortedPositions) {
    }
}
