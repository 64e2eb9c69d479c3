/*
 * Runs one drag at a time. startDrag draws the view into a bitmap and wraps it in a DragObject;
 * DragLayer then feeds touches through onInterceptTouchEvent and onTouchEvent. Each move hit-tests
 * the registered targets from last to first and sends exit, enter and over as the target under the
 * finger changes. A lift runs drop, which exits the target, asks acceptDrop and calls onDrop, then
 * tells the source and ends the drag unless the target deferred it. Listener lists are always
 * walked as copies, so callbacks may add or remove listeners mid-drag.
 */
package com.bribevex.app.launcher;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

/**
 * Runs drags: makes the DragView under the finger, takes the touches from DragLayer, hit-tests the
 * drop targets, sends them enter/over/exit/drop, asks the DragScroller to scroll at the edges,
 * tells the DragListeners and finally reports the result to the DragSource.
 */
public class DragController {

    private static final String LOG_TAG = "DragController";

    /** Time a drag must rest at a side edge before the pages flip. */
    static final int PAGE_FLIP_DELAY = 500;

    final Launcher launcher;

    /** The drag source of the drag in progress; it gets onDropCompleted at the end. */
    DragSource dragSource;

    /**
     * Null outside a drag; set together with dragging in startDrag and cleared in endDrag and
     * reset.
     */
    private DragObject currentDrag;

    private boolean dragging;

    /** Set when a drop target took the drop. */
    boolean accepted;

    /** Set once the drop has been delivered. */
    boolean dropped;

    /**
     * Set by a target whose onDrop finishes the drop later itself (HomeShortcutDropTarget): the
     * drag then stays on until the DragLayer's clearDragState.
     */
    boolean dropDeferred;

    private DragLayer moveTarget;

    /**
     * The pager whose side edges flip pages when the drag scroller is not a View.
     */
    private View scrollView;

    /**
     * When this is a View, its top and bottom bands take over from side-edge page flipping.
     */
    private DragScroller dragScroller;

    /**
     * Order matters: findDropTarget walks the list from the end, so a target added later wins
     * where hit rectangles overlap.
     */
    private final ArrayList<DropTarget> dropTargets = new ArrayList<DropTarget>();

    private final ArrayList<DropTargetListener> dropTargetListeners = new ArrayList<DropTargetListener>();

    private final ArrayList<DragListener> dragListeners = new ArrayList<DragListener>();

    /** The target under the drag at the last move, or null. */
    private DropTarget lastDropTarget;

    /** Last touch point seen in drag layer coordinates; -1 before any. */
    private int lastTouchX = -1;

    private int lastTouchY = -1;

    /** Scroll area the drag rests in: -1 none, else the direction given to the scroller. */
    private int scrollDirection = -1;

    /**
     * Created on the constructing thread's looper, and pageFlip runs there.
     */
    private final Handler handler = new Handler();

    /** Flips the scroll view's pages toward the side edge the drag rests at, again while it stays. */
    private final Runnable pageFlip = new Runnable() {
        @Override
        public void run() {
            // Stops once the drag ends, once it leaves the edge band, or when the scroll view is
            // not a PagedView.
            if (dragging && scrollDirection >= 0 && scrollView instanceof PagedView) {
                PagedView pages = (PagedView) scrollView;
                // Direction 0 is the left edge and goes back a page; 1 goes forward a page. On
                // page 0 at the left edge the check below skips the snap, but the runnable is
                // still posted again.
                int page = pages.getCurrentPage() + (scrollDirection == 0 ? -1 : 1);
                if (page >= 0 && page < pages.getChildCount()) {
                    pages.snapToPage(page);
                }
                // Posted again every 500 ms while the drag rests at the edge; checkScrollArea,
                // endDrag and reset remove it.
                handler.postDelayed(this, PAGE_FLIP_DELAY);
            }
        }
    };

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

    /** Unregisters what addDropTarget(DropTargetListener) registered. */
    final void removeDropTargetListener(DropTargetListener listener) {
        dropTargetListeners.remove(listener);
    }

    /** Sets the source of the next drag; the drag in progress keeps its own. */
    public final void setDragSource(DragSource source) {
        if (!dragging) {
            dragSource = source;
        }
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

    /**
     * Starts a drag of view, dragged from source, with the view's tag as the drag info. A picture
     * of dragView follows the finger from the last touch point (the view's centre if none).
     */
    public final void startDrag(DragSource source, View view, View dragView) {
        // An active drag is cancelled first, so its source gets a failed onDropCompleted before
        // the new drag begins.
        if (dragging) {
            cancelDrag();
        }
        DragLayer layer = launcher.getDragLayer();
        int[] loc = new int[2];
        layer.getLocationInDragLayer(dragView, loc);
        // At least 1 px, because Bitmap.createBitmap rejects a zero width or height.
        int width = Math.max(1, dragView.getWidth());
        int height = Math.max(1, dragView.getHeight());
        int touchX = lastTouchX;
        int touchY = lastTouchY;
        // lastTouchX and lastTouchY stay -1 until a touch passes through onInterceptTouchEvent,
        // and then the drag starts from the view's centre: a 100 × 80 view at (40, 300) starts at
        // (90, 340).
        if (touchX < 0 || touchY < 0) {
            touchX = loc[0] + width / 2;
            touchY = loc[1] + height / 2;
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // The parent applies a view's scroll when it draws it; a single-line label scrolls far.
        canvas.translate(-dragView.getScrollX(), -dragView.getScrollY());
        dragView.draw(canvas);

        DragObject d = new DragObject();
        d.x = touchX;
        d.y = touchY;
        // Where the finger sits inside the picture; it keeps the DragView under the finger at the
        // point it was grabbed and is passed on to DropTarget2.acceptDrop.
        d.xOffset = touchX - loc[0];
        d.yOffset = touchY - loc[1];
        // The info comes from view's tag while the picture comes from dragView; the two may be
        // different views.
        d.dragInfo = view.getTag();
        d.dragSource = source;
        d.dragView = new DragView(launcher, bitmap, d.xOffset, d.yOffset, width, height);

        dragSource = source;
        currentDrag = d;
        dragging = true;
        // All per-drag flags are reset before the listeners run, so a listener sees fresh state.
        accepted = false;
        dropped = false;
        dropDeferred = false;
        lastDropTarget = null;
        scrollDirection = -1;
        for (DragListener listener : new ArrayList<DragListener>(dragListeners)) {
            listener.onDragStart(d.dragInfo);
        }
        // Shown and moved once at once, so the target under the start point gets onDragEnter
        // without waiting for the finger to move.
        d.dragView.show(touchX, touchY);
        handleMove(touchX, touchY);
    }

    /**
     * Records the touch point; true (so DragLayer takes the touches) while a drag runs. The event
     * that is taken away from the child is handled here, as the ones after it are in onTouchEvent.
     */
    final boolean onInterceptTouchEvent(MotionEvent ev) {
        lastTouchX = (int) ev.getX();
        lastTouchY = (int) ev.getY();
        if (dragging) {
            onTouchEvent(ev);
        }
        return dragging;
    }

    /** Moves the drag with the finger, drops it on lift and cancels it on a cancelled touch. */
    final boolean onTouchEvent(MotionEvent ev) {
        if (!dragging) {
            return false;
        }
        int x = (int) ev.getX();
        int y = (int) ev.getY();
        lastTouchX = x;
        lastTouchY = y;
        // ACTION_MASK strips the pointer-index bits; pointer down and up events fall to default
        // and are ignored.
        switch (ev.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_MOVE:
                handleMove(x, y);
                break;
            case MotionEvent.ACTION_UP:
                // A last move first, so the drop goes to the target under the lift point even if
                // no MOVE reached it.
                handleMove(x, y);
                drop(x, y);
                break;
            case MotionEvent.ACTION_CANCEL:
                cancelDrag();
                break;
            default:
                break;
        }
        return true;
    }

    /** Swallows keys while dragging; Back cancels the drag. */
    final boolean dispatchKeyEvent(KeyEvent event) {
        if (!dragging) {
            return false;
        }
        // Only the UP of Back cancels; its DOWN is still swallowed by the return below, like every
        // other key while dragging.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            cancelDrag();
        }
        return true;
    }

    private void handleMove(int x, int y) {
        DragObject d = currentDrag;
        d.x = x;
        d.y = y;
        d.dragView.moveTo(x, y);
        // The old target gets its exit before the new one gets enter; a target that stays under
        // the finger gets only onDragOver.
        DropTarget target = findDropTarget(x, y);
        if (target != lastDropTarget) {
            if (lastDropTarget != null) {
                exit(lastDropTarget, d);
            }
            if (target != null) {
                target.onDragEnter(d);
                if (target instanceof DropTarget2) {
                    ((DropTarget2) target).onDragEnter();
                }
            }
        }
        if (target != null) {
            target.onDragOver(d);
        }
        lastDropTarget = target;
        // Listeners get the workspace's current page, or 0 when there is no workspace, together
        // with the target found, which may be null.
        int screen = launcher.getWorkspace() == null ? 0 : launcher.getWorkspace().getCurrentPage();
        for (DropTargetListener listener : new ArrayList<DropTargetListener>(dropTargetListeners)) {
            listener.onDragOver(screen, target);
        }
        checkScrollArea(x, y);
    }

    private static void exit(DropTarget target, DragObject d) {
        target.onDragExit(d);
        if (target instanceof DropTarget2) {
            ((DropTarget2) target).onDragExit();
        }
    }

    /**
     * Tells the drag scroller (an open folder's scroll view) when the drag enters or leaves its
     * top or bottom band; without one, a rest at the left or right edge flips the pages of the
     * scroll view (the workspace).
     */
    private void checkScrollArea(int x, int y) {
        int direction = -1;
        if (dragScroller instanceof View) {
            View view = (View) dragScroller;
            int[] loc = new int[2];
            launcher.getDragLayer().getLocationInDragLayer(view, loc);
            // Height of the edge bands: a DragScrollView's edgeSize, but never less than a tenth
            // of the scroller's height. An 800 px view with edgeSize 50 gets 80 px bands.
            int band = dragScroller instanceof DragScrollView ? ((DragScrollView) dragScroller).edgeSize : 0;
            band = Math.max(band, view.getHeight() / 10);
            // The top band gives direction 0 and the bottom band 1; outside the scroller's width
            // neither applies.
            if (x >= loc[0] && x < loc[0] + view.getWidth()) {
                if (y >= loc[1] && y < loc[1] + band) {
                    direction = 0;
                } else if (y < loc[1] + view.getHeight() && y >= loc[1] + view.getHeight() - band) {
                    direction = 1;
                }
            }
            // The scroller hears only when the band changes, not on every move inside it.
            if (direction != scrollDirection) {
                if (scrollDirection >= 0) {
                    dragScroller.isDropEnabled();
                }
                if (direction >= 0) {
                    dragScroller.onEnterScrollArea(currentDrag, x, y, direction);
                }
            }
        } else if (scrollView != null) {
            // Without a View scroller, the side bands are a twelfth of the scroll view's width:
            // 720 px gives 60 px, so x below 60 is the left band and x from 660 up is the right.
            int band = scrollView.getWidth() / 12;
            if (x < band) {
                direction = 0;
            } else if (x >= scrollView.getWidth() - band) {
                direction = 1;
            }
            if (direction != scrollDirection) {
                // Entering a new band restarts the 500 ms wait; moving within the same band keeps
                // the run already posted.
                handler.removeCallbacks(pageFlip);
                if (direction >= 0) {
                    handler.postDelayed(pageFlip, PAGE_FLIP_DELAY);
                }
            }
        }
        // Stored even when neither branch ran, so with no scroller and no scroll view it stays -1.
        scrollDirection = direction;
    }

    /**
     * The topmost touchable target whose hit rectangle, in drag layer coordinates, holds the
     * point; the last added (an open folder) wins.
     */
    private DropTarget findDropTarget(int x, int y) {
        Rect r = new Rect();
        int[] loc = new int[2];
        for (int i = dropTargets.size() - 1; i >= 0; i--) {
            DropTarget target = dropTargets.get(i);
            // Untouchable targets are skipped, so one lower in the list can still take the point.
            if (!target.isTouchable()) {
                continue;
            }
            target.getHitRect(r);
            target.getLocationInDragLayer(loc);
            // The hit rectangle is shifted by the target's drag-layer position minus its own left
            // and top. A target at left 10, top 20 with hit rect (10, 20, 110, 120) at drag-layer
            // position (30, 200) ends at (30, 200, 130, 300).
            r.offset(loc[0] - target.getLeft(), loc[1] - target.getTop());
            if (r.contains(x, y)) {
                return target;
            }
        }
        return null;
    }

    private void drop(int x, int y) {
        DragObject d = currentDrag;
        DropTarget target = findDropTarget(x, y);
        boolean success = false;
        if (target != null) {
            // The target gets its exit before acceptDrop and onDrop, and lastDropTarget is cleared
            // so a later cancelDrag does not exit it a second time.
            exit(target, d);
            lastDropTarget = null;
            // Both checks must pass: acceptDrop(d) first, and for a DropTarget2 also the
            // positional acceptDrop with the drop point and x offset.
            if (target.acceptDrop(d) && (!(target instanceof DropTarget2)
                    || ((DropTarget2) target).acceptDrop(d, x, y, d.xOffset))) {
                success = true;
                accepted = true;
                target.onDrop(d);
            }
        }
        // dropDeferred is read after onDrop because the target sets it inside that call; the drag
        // then stays on with dropped still false.
        if (success && dropDeferred) {
            return;
        }
        // Set before the source is told, so a cancelDrag made from inside onDropCompleted does not
        // report the drop a second time.
        dropped = true;
        if (dragSource != null) {
            // The source gets the target only when it is a View, otherwise null, together with
            // whether the drop was accepted.
            dragSource.onDropCompleted(target instanceof View ? (View) target : null, d, success);
        }
        endDrag();
    }

    /** Ends the drag without a drop: the source hears of it as a failed, cancelled drop. */
    public final void cancelDrag() {
        if (dragging) {
            DragObject d = currentDrag;
            if (lastDropTarget != null) {
                exit(lastDropTarget, d);
            }
            if (!dropped) {
                // The cancelled flag lets the source tell this apart from a drop that a target
                // rejected.
                d.cancelled = true;
                dropped = true;
                if (dragSource != null) {
                    dragSource.onDropCompleted(null, d, false);
                }
            }
            // Listeners hear onDragCanceled before endDrag sends them onDragEnd.
            for (DragListener listener : new ArrayList<DragListener>(dragListeners)) {
                listener.onDragCanceled();
            }
            endDrag();
        }
    }

    /** Finishes the drag: listeners hear its end and the drag view goes unless it flies. */
    final void endDrag() {
        // A second call has no effect, so endDrag after cancelDrag or after a drop does nothing
        // more.
        if (!dragging) {
            return;
        }
        // Flags and the page flip are cleared before the listeners run, so isDragging is already
        // false in onDragEnd.
        dragging = false;
        dropDeferred = false;
        lastDropTarget = null;
        handler.removeCallbacks(pageFlip);
        if (scrollDirection >= 0 && dragScroller != null) {
            dragScroller.isDropEnabled();
        }
        scrollDirection = -1;
        DragView view = currentDrag.dragView;
        currentDrag = null;
        for (DragListener listener : new ArrayList<DragListener>(dragListeners)) {
            listener.onDragEnd();
        }
        // A drag view the drag layer is still animating is left to that animation; one already
        // removed from its parent is not touched.
        if (view.getParent() != null && !launcher.getDragLayer().isAnimating(view)) {
            view.removeLater();
        }
    }

    /** Cancels a drag whose item belongs to one of the removed apps. */
    public final void onAppsRemoved(ArrayList<AppInfo> apps) {
        // Only a drag info that is an ItemInfo whose intent names a component can match; any other
        // drag goes on.
        if (!dragging || !(currentDrag.dragInfo instanceof ItemInfo)) {
            return;
        }
        ItemInfo item = (ItemInfo) currentDrag.dragInfo;
        if (item.intent == null || item.intent.getComponent() == null) {
            return;
        }
        for (AppInfo app : apps) {
            // Compared by component name alone; the first match cancels the drag and ends the
            // scan.
            if (app.intent != null && item.intent.getComponent().equals(app.intent.getComponent())) {
                cancelDrag();
                return;
            }
        }
    }

    /** Drops any drag state without telling anyone, e.g. when the pages switch. */
    public final void reset() {
        // Unlike cancelDrag, neither the source, the targets nor the listeners hear of this; the
        // drag view is still removed if it has a parent.
        handler.removeCallbacks(pageFlip);
        if (dragging) {
            DragView view = currentDrag.dragView;
            if (view.getParent() != null) {
                view.removeLater();
            }
        }
        dragging = false;
        dropDeferred = false;
        currentDrag = null;
        lastDropTarget = null;
        scrollDirection = -1;
    }
}
