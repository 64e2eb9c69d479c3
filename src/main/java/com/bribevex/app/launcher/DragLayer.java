package com.bribevex.app.launcher;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.bribevex.app.AnimationListener;

/**
 * The launcher's root frame (R.id.drag_layer). It holds the background, the workspace, the privacy
 * view and the screen manager, passes touch and key events to the DragController, places children
 * whose LayoutParams have customPosition at their x and y, and runs the flights of dropped views.
 */
public class DragLayer extends FrameLayout {

    private static final String LOG_TAG = "DragLayer";

    Launcher launcher;

    DragController dragController;

    /** Highlight level set by highlight, 0 when none. */
    private int highlight;

    public DragLayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public final void setup(Launcher launcher, DragController controller) {
        this.launcher = launcher;
        this.dragController = controller;
    }

    /**
     * Fills loc with the position of view's top left corner in this layer's coordinates.
     */
    public final void getLocationInDragLayer(View view, int[] loc) {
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
        throw new UnsupportedOperationException("not written yet");
    }

    /** Flies view from (fromX, fromY) to (toX, toY) in screen coordinates while scaling it. */
    public final void animateView(View view, int fromX, int fromY, int toX, int toY, float fromScale,
            float toScale, AnimationListener listener) {
        throw new UnsupportedOperationException("not written yet");
    }

    /** Moves dragView onto target's place, shows target and runs onFinish. */
    public final void animateViewIntoPosition(DragView dragView, View target, Runnable onFinish) {
        throw new UnsupportedOperationException("not written yet");
    }

    public final void animateDrop(DragView dragView, View target, int duration, Runnable onFinish) {
        throw new UnsupportedOperationException("not written yet");
    }

    public final void animateIntoPosition(DragView dragView, View target, Runnable onFinish) {
        throw new UnsupportedOperationException("not written yet");
    }

    /** Called by DragLayerAnimatorListener when a drop flight ends. */
    static void finishAnimation(DragLayer layer) {
        throw new UnsupportedOperationException("not written yet");
    }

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
        throw new UnsupportedOperationException("not written yet");
    }

    /** Restores what an open folder changed in this layer. */
    public final void resetFolderState() {
        throw new UnsupportedOperationException("not written yet");
    }

    /** Removes what a finished drag left in this layer. */
    public final void clearDragState() {
        throw new UnsupportedOperationException("not written yet");
    }

    /** Removes the widget resize frames. */
    public final void clearAllResizeFrames() {
        throw new UnsupportedOperationException("not written yet");
    }

    /**
     * Layout parameters for children placed at an absolute position (x, y) when customPosition is
     * set, as the DragView is.
     */
    public static class LayoutParams extends FrameLayout.LayoutParams {

        public int x;
        public int y;
        public boolean customPosition = false;

        public LayoutParams(int width, int height) {
            super(width, height);
        }
    }
}
