/*
 * Touch and key events go first to the DragController and fall back to FrameLayout's handling only
 * when the controller declines them. After FrameLayout's own layout pass, every child flagged
 * customPosition is moved to its absolute lp.x and lp.y, and the flight updates rewrite those
 * values on each frame before requesting layout. Only one flight exists at a time: startFlight
 * ends any earlier flight and records the flying view, the target and the finish callback.
 * finishAnimation clears those records, removes the flying view, shows the target and runs the
 * callback. A nonzero highlight level draws a white veil over all children after they are drawn.
 */
package com.bribevex.app.launcher;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bribevex.app.AnimatedValueSource;
import com.bribevex.app.AnimationListener;
import com.bribevex.app.AnimationUpdateListener;

/**
 * The launcher's root frame (R.id.drag_layer). It holds the background, the workspace, the privacy
 * view and the screen manager, passes touch and key events to the DragController, places children
 * whose LayoutParams have customPosition at their x and y, and runs the flights of dropped views.
 */
public class DragLayer extends FrameLayout {

    private static final String LOG_TAG = "DragLayer";

    /** Length of a drop flight when the caller names none. */
    static final int DROP_DURATION = 250;

    /**
     * Set by setup. clearAllResizeFrames uses it to reach the workspace.
     */
    Launcher launcher;

    /**
     * Null until setup runs; the touch and key handlers check for this and fall back to
     * FrameLayout meanwhile.
     */
    DragController dragController;

    /** Highlight level set by highlight, 0 when none. */
    private int highlight;

    /** The flight in progress: the flying view, the view it lands on and what runs after. */
    private AnimatedValueSource dropAnim;

    private View dropView;

    private View dropTarget;

    private Runnable dropFinish;

    public DragLayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Must run before drags can work, because until then every event skips the controller.
     */
    public final void setup(Launcher launcher, DragController controller) {
        this.launcher = launcher;
        this.dragController = controller;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // If the controller claims a gesture, this layer intercepts it, and the later moves arrive
        // at onTouchEvent, which also asks the controller first.
        if (dragController != null && dragController.onInterceptTouchEvent(ev)) {
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (dragController != null && dragController.onTouchEvent(ev)) {
            return true;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // While a drag runs its keys go to the controller (Back cancels the drag).
        return (dragController != null && dragController.dispatchKeyEvent(event)) || super.dispatchKeyEvent(event);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            ViewGroup.LayoutParams params = child.getLayoutParams();
            // Only flagged children are moved. lp.width and lp.height are used as pixel sizes
            // here, so such children need exact sizes.
            if (params instanceof LayoutParams && ((LayoutParams) params).customPosition) {
                LayoutParams lp = (LayoutParams) params;
                child.layout(lp.x, lp.y, lp.x + lp.width, lp.y + lp.height);
            }
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // Alpha is 0x20 per level, capped at 255. For example, level 2 gives 0x40FFFFFF, and level
        // 8 would give 256, which is capped to 0xFF.
        if (highlight != 0) {
            // A light veil over everything; a higher level is brighter.
            canvas.drawColor(Math.min(255, 0x20 * highlight) << 24 | 0xffffff);
        }
    }

    /**
     * Fills loc with the position of view's top left corner in this layer's coordinates.
     */
    public final void getLocationInDragLayer(View view, int[] loc) {
        // Both positions are window coordinates, so their difference is the view's place in this
        // layer. For example, a layer at (0, 48) and a view at (120, 300) give (120, 252).
        int[] layerLoc = new int[2];
        getLocationInWindow(layerLoc);
        view.getLocationInWindow(loc);
        loc[0] -= layerLoc[0];
        loc[1] -= layerLoc[1];
    }

    /**
     * Fills bounds with view's rectangle in this layer and returns its total scale.
     */
    public final float getScaleAndBounds(View view, Rect bounds) {
        // Walks up from view towards this layer, multiplying only the X scales; height uses the
        // same factor. The walk stops early at a parent that is not a View. For example, 0.5 on
        // the view inside a 0.8 parent gives 0.4.
        float scale = 1f;
        View v = view;
        while (v != null && v != this) {
            scale *= v.getScaleX();
            v = v.getParent() instanceof View ? (View) v.getParent() : null;
        }
        int[] loc = new int[2];
        getLocationInDragLayer(view, loc);
        // The size is the unscaled size times that scale, truncated, so a 100 px view at 0.4 gives
        // 40 px.
        bounds.set(loc[0], loc[1], loc[0] + (int) (view.getWidth() * scale), loc[1] + (int) (view.getHeight() * scale));
        return scale;
    }

    /**
     * Flies a picture of view from (fromX, fromY) to (toX, toY) in window coordinates while its
     * scale goes from fromScale to toScale; listener hears the flight's start and end.
     */
    public final void animateView(View view, int fromX, int fromY, int toX, int toY, float fromScale,
            float toScale, AnimationListener listener) {
        // The caller's points are in window coordinates. The layer's window position is subtracted
        // below, so lp.x and lp.y end up in layer coordinates.
        int[] layerLoc = new int[2];
        getLocationInWindow(layerLoc);
        ImageView flying = new ImageView(getContext());
        flying.setImageBitmap(snapshot(view));
        // With the pivot at the top left corner, scaling keeps the picture anchored at lp.x and
        // lp.y, the point that moves.
        flying.setPivotX(0f);
        flying.setPivotY(0f);
        // Read after snapshot, which may have just measured a view that was not laid out, so the
        // frame matches the picture; each side is at least 1 px.
        LayoutParams lp = new LayoutParams(Math.max(1, view.getMeasuredWidth()), Math.max(1, view.getMeasuredHeight()));
        lp.customPosition = true;
        // Appended as the last child, so it draws above the others; as dropView it is removed by
        // finishAnimation when the flight ends.
        addView(flying, lp);
        // There is no target and no finish callback, so the flight only moves and scales the
        // picture.
        startFlight(flying, null, null, DROP_DURATION, listener, new FlightUpdate(flying,
                fromX - layerLoc[0], fromY - layerLoc[1], toX - layerLoc[0], toY - layerLoc[1], fromScale, toScale));
    }

    /** Moves dragView onto target's place, shows target and runs onFinish. */
    public final void animateViewIntoPosition(DragView dragView, View target, Runnable onFinish) {
        animateDrop(dragView, target, DROP_DURATION, onFinish);
    }

    /**
     * Flies dragView from where it is onto target (hidden meanwhile) in duration ms; at the end
     * the drag view goes, target shows and onFinish runs.
     */
    public final void animateDrop(DragView dragView, View target, int duration, Runnable onFinish) {
        LayoutParams lp = dragView.layoutParams;
        // Without a drag view owned by this layer there is nothing to fly, so the drop completes
        // at once: the target shows and onFinish runs before this returns.
        if (dragView.getParent() != this || lp == null) {
            target.setVisibility(View.VISIBLE);
            if (onFinish != null) {
                onFinish.run();
            }
            return;
        }
        // Hidden until finishAnimation shows it, so only the flying drag view is seen landing.
        target.setVisibility(View.INVISIBLE);
        // Starts at the drag view's current lp position; the end point is read from target on
        // every frame.
        startFlight(dragView, target, onFinish, duration, null, new FlightUpdate(dragView, lp.x, lp.y, target));
    }

    /**
     * Same as animateViewIntoPosition: a drop onto target with the default length.
     */
    public final void animateIntoPosition(DragView dragView, View target, Runnable onFinish) {
        animateDrop(dragView, target, DROP_DURATION, onFinish);
    }

    /** True while view is the one flying. */
    final boolean isAnimating(View view) {
        return dropAnim != null && dropView == view;
    }

    private void startFlight(View view, View target, Runnable onFinish, int duration, AnimationListener listener,
            AnimationUpdateListener update) {
        if (dropAnim != null) {
            // One flight at a time: the one before lands at once.
            dropAnim.end();
        }
        // These are set only after the old flight is ended, so if that end runs finishAnimation at
        // once, it clears the old state and not this one.
        dropView = view;
        dropTarget = target;
        dropFinish = onFinish;
        // Runs from 0 to 1, and FlightUpdate turns that fraction into a position and a scale.
        AnimatedValueSource anim = AnimatedValueSource.ofFloat(0f, 1f).setDuration(duration);
        // The flight starts fast and slows into the landing.
        anim.setInterpolator(new DecelerateInterpolator(1.5f));
        anim.addUpdateListener(update);
        if (listener != null) {
            anim.addListener(listener);
        }
        // When the flight ends, this listener leads to finishAnimation, which removes the view and
        // runs the finish callback.
        anim.addListener(new DragLayerAnimatorListener(this));
        // Recorded before start, so isAnimating is already true for the first frame.
        dropAnim = anim;
        anim.start();
    }

    /** A picture of view at its measured size. */
    private static Bitmap snapshot(View view) {
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (view.getWidth() == 0 && lp != null && lp.width > 0 && lp.height > 0) {
            // A view just put into its cell is not laid out yet: size it as its cell will.
            view.measure(MeasureSpec.makeMeasureSpec(lp.width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY));
            view.layout(view.getLeft(), view.getTop(), view.getLeft() + lp.width, view.getTop() + lp.height);
        }
        // Never below 1 px, because Bitmap.createBitmap rejects a zero width or height.
        int w = Math.max(1, view.getMeasuredWidth());
        int h = Math.max(1, view.getMeasuredHeight());
        Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(b);
        // Shifts by the view's scroll, so a scrolled view's visible part fills the bitmap.
        canvas.translate(-view.getScrollX(), -view.getScrollY());
        view.draw(canvas);
        return b;
    }

    /** Called by DragLayerAnimatorListener when a drop flight ends. */
    static void finishAnimation(DragLayer layer) {
        View view = layer.dropView;
        View target = layer.dropTarget;
        Runnable onFinish = layer.dropFinish;
        // The fields are cleared before anything runs. This means onFinish may start a new flight
        // without its state being wiped, and isAnimating is already false for the landed view.
        layer.dropAnim = null;
        layer.dropView = null;
        layer.dropTarget = null;
        layer.dropFinish = null;
        if (view != null) {
            // Removes the flying view, which is either a drop's drag view or animateView's
            // picture.
            layer.removeView(view);
        }
        if (target != null) {
            // Undoes the hiding done in animateDrop.
            target.setVisibility(View.VISIBLE);
        }
        if (onFinish != null) {
            onFinish.run();
        }
    }

    /**
     * Any nonzero level draws the veil; invalidate makes dispatchDraw repaint with the new level.
     */
    public final void highlight(int level) {
        highlight = level;
        invalidate();
    }

    public final boolean isHighlighted() {
        return highlight != 0;
    }

    public final void clearHighlight() {
        highlight = 0;
        invalidate();
    }

    /** Clears every drag, highlight and flight state, e.g. when the screen turns off. */
    public final void reset() {
        // Cancels any drag first, then lands any flight at once (its finish work may run through
        // the end listener), then removes the veil.
        if (dragController != null) {
            dragController.cancelDrag();
        }
        if (dropAnim != null) {
            dropAnim.end();
        }
        clearHighlight();
    }

    /** Restores what an open folder changed in this layer: its highlight pulse. */
    public final void resetFolderState() {
        clearHighlight();
    }

    /** Removes what a finished drag left in this layer: the drag ends and its view goes. */
    public final void clearDragState() {
        if (dragController != null) {
            dragController.endDrag();
        }
    }

    /** Removes the widget resize frames: they belong to the workspace's resize mode. */
    public final void clearAllResizeFrames() {
        // The window is detached after onDestroy, which drops the workspace.
        if (launcher.getWorkspace() != null) {
            launcher.getWorkspace().exitWidgetResizeMode();
        }
    }

    /**
     * Moves a flying view: from a start point to a fixed end point with a scale, or onto a target
     * view whose place is read every frame (it may still be laid out).
     */
    private final class FlightUpdate implements AnimationUpdateListener {

        private final View view;
        private final int fromX;
        private final int fromY;
        private final int toX;
        private final int toY;
        private final float fromScale;
        private final float toScale;
        /**
         * Null for a flight to a fixed point; otherwise the end point follows this view.
         */
        private final View target;

        FlightUpdate(View view, int fromX, int fromY, int toX, int toY, float fromScale, float toScale) {
            this.view = view;
            this.fromX = fromX;
            this.fromY = fromY;
            this.toX = toX;
            this.toY = toY;
            this.fromScale = fromScale;
            this.toScale = toScale;
            this.target = null;
        }

        /**
         * For a flight onto a target, the scale stays 1 and toX and toY go unused.
         */
        FlightUpdate(View view, int fromX, int fromY, View target) {
            this.view = view;
            this.fromX = fromX;
            this.fromY = fromY;
            this.toX = 0;
            this.toY = 0;
            this.fromScale = 1f;
            this.toScale = 1f;
            this.target = target;
        }

        @Override
        public void onAnimationUpdate(AnimatedValueSource animation) {
            // A fraction from 0 to 1, already eased by the decelerating interpolator.
            float value = ((Float) animation.getAnimatedValue()).floatValue();
            int endX = toX;
            int endY = toY;
            if (target != null) {
                int[] loc = new int[2];
                // Read every frame because the target may still be settling into its place. For
                // example, a target at x 200 that is 100 px wide, with an 80 px picture, gives
                // endX = 200 + 10 = 210.
                getLocationInDragLayer(target, loc);
                // The picture's centre lands on the target's centre.
                endX = loc[0] + (target.getWidth() - view.getWidth()) / 2;
                endY = loc[1] + (target.getHeight() - view.getHeight()) / 2;
            }
            LayoutParams lp = (LayoutParams) view.getLayoutParams();
            // Linear between the start and the end at the eased fraction. For example, fromX 0,
            // endX 210 and value 0.5 give 105, truncated toward zero.
            lp.x = (int) (fromX + (endX - fromX) * value);
            lp.y = (int) (fromY + (endY - fromY) * value);
            float scale = fromScale + (toScale - fromScale) * value;
            view.setScaleX(scale);
            view.setScaleY(scale);
            // The position lives in lp, so a new layout pass is needed, and onLayout then places
            // the view at lp.x and lp.y.
            requestLayout();
        }
    }

    /**
     * Layout parameters for children placed at an absolute position (x, y) when customPosition is
     * set, as the DragView is.
     */
    public static class LayoutParams extends FrameLayout.LayoutParams {

        /**
         * Top left corner in layer coordinates, honoured only when customPosition is set.
         */
        public int x;
        public int y;
        public boolean customPosition = false;

        public LayoutParams(int width, int height) {
            super(width, height);
        }
    }
}
