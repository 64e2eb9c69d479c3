package com.bribevex.app.launcher;

import android.view.View;

import java.util.ArrayList;

/**
 * Runs drags: makes the DragView under the finger, takes the touches from DragLayer, hit-tests the
 * drop targets, sends them enter/over/exit/drop, asks the DragScroller to scroll at the edges,
 * tells the DragListeners and finally reports the result to the DragSource.
 */
public class DragController {

    private static final String LOG_TAG = "DragController";

    final Launcher launcher;

    /** The drag source of the drag in progress; it gets onDropCompleted at the end. */
    DragSource dragSource;

    private DragObject currentDrag;

    private boolean dragging;

    /** Set when a drop target took the drop. */
    boolean accepted;

    /** Set once the drop has been delivered. */
    boolean dropped;

    private DragLayer moveTarget;

    private View scrollView;

    private DragScroller dragScroller;

    private final ArrayList<DropTarget> dropTargets = new ArrayList<DropTarget>();

    private final ArrayList<DropTargetListener> dropTargetListeners = new ArrayList<DropTargetListener>();

    private final ArrayList<DragListener> dragListeners = new ArrayList<DragListener>();

    public DragController(Launcher launcher) {
        this.launcher = launcher;
    }

    public final void addDragListener(DragListener listener) {
        dragListeners.add(listener);
    }

    public final void removeDragListener(DragListener listener) {
        dragListeners.remove(listener);
    }

    public final void addDropTarget(DropTarget target) {
        dropTargets.add(target);
    }

    /** Registers a view that is told of drags passing over the screens, such as a folder's scroll view. */
    public final void addDropTarget(DropTargetListener listener) {
        dropTargetListeners.add(listener);
    }

    public final void removeDropTarget(DropTarget target) {
        dropTargets.remove(target);
    }

    public final void setDragSource(DragSource source) {
        dragSource = source;
    }

    /** The view that gets the drag view's key events while dragging. */
    public final void setMoveTarget(DragLayer layer) {
        moveTarget = layer;
    }

    public final void setScrollView(View view) {
        scrollView = view;
    }

    public final void setDragScroller(DragScroller scroller) {
        dragScroller = scroller;
    }

    public final boolean isDragging() {
        return dragging;
    }

    /** The drag in progress, or null. */
    public final DragObject getCurrentDrag() {
        return currentDrag;
    }

    /** Starts a drag of view, dragged from source, with the view's tag as the drag info. */
    public final void startDrag(DragSource source, View view, View dragView) {
        throw new UnsupportedOperationException("not written yet");
    }

    public final void cancelDrag() {
        throw new UnsupportedOperationException("not written yet");
    }

    /** Cancels a drag whose item belongs to one of the removed apps. */
    public final void onAppsRemoved(ArrayList<AppInfo> apps) {
        throw new UnsupportedOperationException("not written yet");
    }

    /** Drops any drag state without telling anyone, e.g. when the pages switch. */
    public final void reset() {
        throw new UnsupportedOperationException("not written yet");
    }
}
