/*
 * Slides the drop bar in when the drag controller reports a drag start and out when it reports a
 * drag end, each through a 200 ms value animation whose listeners move and fade the views. setup
 * must run first. It wires the single home-shortcut view as both the delete and the home target,
 * reads the bar height and registers as a drag listener. It also publishes the instance so the
 * static all-apps and workspace calls can refresh the target. Every show or hide cancels the
 * running animation, so only one drives the bar.
 */
package com.bribevex.app.launcher;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;

import com.bribevex.app.AnimatedValueSource;

/**
 * The bar at the top of the screen (R.id.drop_target_bar) that slides in when a drag starts and
 * out when it ends. Its sliding part is the remove target (R.id.to_home_drop_target), which is
 * both the bar's delete target and its home-shortcut target.
 */
public class DropTargetBar extends FrameLayout implements DragListener {

    /** States of setState. */
    static final int STATE_HIDDEN = 0;

    static final int STATE_SHOWN = 1;

    static final int SHOW_DURATION = 200;

    /** The bar of the running launcher, for the static calls. */
    private static DropTargetBar instance;

    /** True while the all-apps pane shows: the target then uninstalls apps. */
    static boolean allAppsShown;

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

    private AnimatedValueSource animation;

    public DropTargetBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public final void setup(Launcher launcher, DragController controller) {
        this.launcher = launcher;
        this.dragController = controller;
        // Static so onShowAllApps and onShowWorkspace can reach the bar; before setup they only
        // record the flag.
        instance = this;
        // The cast needs the layout's remove target to be a HomeShortcutDropTarget; any other view
        // makes setup throw ClassCastException.
        HomeShortcutDropTarget target = (HomeShortcutDropTarget) findViewById(R.id.to_home_drop_target);
        dragTargetBar = target;
        deleteDropTarget = target;
        homeDropTarget = target;
        target.setDropTargetBar(this);
        // Read from the layout params, so setup must run once the bar has them; a wrap or match
        // value here would be negative.
        barHeight = getLayoutParams().height;
        controller.addDragListener(this);
    }

    /** Brings the bar's targets up to date with the launcher's state. */
    public final void refresh() {
        // Resetting the delete target covers the home target too, since both fields hold the same
        // object.
        deleteDropTarget.reset(false);
    }

    /** Called when the all-apps pane shows. */
    public static void onShowAllApps() {
        allAppsShown = true;
        if (instance != null) {
            instance.refresh();
        }
    }

    /** Called when the workspace shows again. */
    public static void onShowWorkspace() {
        allAppsShown = false;
        if (instance != null) {
            instance.refresh();
        }
    }

    /** Sets or clears the window's full-screen flag while the bar covers the status bar. */
    final void setFullScreenFlag(boolean fullScreen) {
        if (fullScreen) {
            launcher.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            launcher.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    /** Shows the bar in the given state while a folder is dragged over. */
    final void setState(int state) {
        // Any value other than STATE_SHOWN hides, not only STATE_HIDDEN.
        if (state == STATE_SHOWN) {
            show();
        } else {
            hide();
        }
    }

    private void show() {
        // Cancelling first keeps an unfinished hide from fighting the new show over the same
        // views.
        if (animation != null) {
            animation.cancel();
        }
        // Runs 0 to 1 over 200 ms, starting fast and slowing at the end.
        AnimatedValueSource anim = AnimatedValueSource.ofFloat(0f, 1f).setDuration(SHOW_DURATION);
        anim.setInterpolator(new DecelerateInterpolator());
        anim.addUpdateListener(new DropTargetBarFadeListener(this));
        // During a drag the bar sits below the status bar.
        anim.addListener(new DropTargetBarShowListener(this, getResources().getDimensionPixelSize(R.dimen.status_bar_height)));
        animation = anim;
        anim.start();
    }

    private void hide() {
        if (animation != null) {
            animation.cancel();
        }
        // The reverse of show: 1 to 0, starting slowly and speeding up as the bar leaves.
        AnimatedValueSource anim = AnimatedValueSource.ofFloat(1f, 0f).setDuration(SHOW_DURATION);
        anim.setInterpolator(new AccelerateInterpolator());
        anim.addUpdateListener(new DropTargetBarAlphaListener(this));
        anim.addListener(new DropTargetBarHideListener(this));
        animation = anim;
        anim.start();
    }

    @Override
    public final void onDragStart(Object dragInfo) {
        // Set before show starts, so it holds for the whole animation.
        dragInProgress = true;
        // Over an open folder too; a folder opened later goes below the top child.
        bringToFront();
        show();
    }

    @Override
    public final void onDragEnd() {
        // Runs for every drag end, whether the drag dropped or was cancelled.
        hide();
    }
}
