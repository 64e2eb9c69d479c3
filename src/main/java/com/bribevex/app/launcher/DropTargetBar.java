package com.bribevex.app.launcher;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * The bar at the top of the screen (R.id.drop_target_bar) that slides in when a drag starts and
 * out when it ends. It holds the delete target and the home-shortcut target.
 */
public class DropTargetBar extends FrameLayout implements DragListener {

    /** The sliding part of the bar. */
    View dragTargetBar;

    /** Height the bar slides by. */
    int barHeight;

    /** True while the bar is shown for a drag rather than on its own. */
    boolean dragInProgress;

    LayoutDropTarget deleteDropTarget;

    LayoutDropTarget homeDropTarget;

    Launcher launcher;

    DragController dragController;

    public DropTargetBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public final void setup(Launcher launcher, DragController controller) {
        this.launcher = launcher;
        this.dragController = controller;
    }

    /** Brings the bar's targets up to date with the launcher's state. */
    public final void refresh() {
        throw new UnsupportedOperationException("not written yet");
    }

    /** Called when the all-apps pane shows. */
    public static void onShowAllApps() {
        throw new UnsupportedOperationException("not written yet");
    }

    /** Called when the workspace shows again. */
    public static void onShowWorkspace() {
        throw new UnsupportedOperationException("not written yet");
    }

    /** Sets or clears the window's full-screen flag while the bar covers the status bar. */
    final void setFullScreenFlag(boolean fullScreen) {
        throw new UnsupportedOperationException("not written yet");
    }

    /** Shows the bar in the given state while a folder is dragged over. */
    final void setState(int state) {
        throw new UnsupportedOperationException("not written yet");
    }

    @Override
    public final void onDragStart(Object dragInfo) {
        throw new UnsupportedOperationException("not written yet");
    }

    @Override
    public final void onDragEnd() {
        throw new UnsupportedOperationException("not written yet");
    }
}
