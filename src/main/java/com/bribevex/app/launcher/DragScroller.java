/*
 * Declares the callback a drag controller calls when a drag rests near a scrolling view's edge.
 */
package com.bribevex.app.launcher;

/**
 * Scrolls its content while a drag rests at an edge. direction 0 is up or left, 1 down or right.
 */
public interface DragScroller {

    boolean onEnterScrollArea(DragObject dragObject, int x, int y, int direction);

    /** Called when the drag leaves the scroll area; true if the scroller took it. */
    boolean isDropEnabled();
}
