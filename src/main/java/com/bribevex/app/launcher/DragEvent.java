/*
 * A mutable holder that the drag code fills in while a drag runs. Positions start at -1 and
 * references at null until they are set.
 */
package com.bribevex.app.launcher;

/**
 * What a drag in progress carries: the touch point, the offset of that point inside the dragged
 * view, the floating DragView, the dragged item and where it came from. DragObject is the same
 * thing under the name the drop-target contract uses; DragController creates DragObjects.
 */
public class DragEvent {

    /** Touch point in drag layer coordinates. */
    public int x = -1;
    /**
     * DragLayer flies dropped views in these same drag layer coordinates.
     */
    public int y = -1;

    /** Offset of the touch point inside the dragged view. */
    public int xOffset = -1;
    public int yOffset = -1;

    /**
     * The floating view under the finger, which DragLayer.animateDrop flies onto the drop target.
     */
    public DragView dragView = null;

    /** The dragged item, usually an ItemInfo. */
    public Object dragInfo = null;

    /** The DragSource the drag started from. */
    public Object dragSource = null;

    /** True once the drag was cancelled instead of dropped. */
    public boolean cancelled = false;

    /** Run once a drop animation into a target has finished. */
    public Runnable dropCallback = null;
}
