package com.bribevex.app.launcher;

import android.content.Context;
import android.graphics.drawable.TransitionDrawable;
import android.util.AttributeSet;

/**
 * The drop-target bar entry (R.id.to_home_drop_target) that removes the dropped item: a widget
 * (mode 1002, its id freed on a thread) or a drawer folder (mode 1003).
 */
public class HomeShortcutDropTarget extends LayoutDropTarget {

    static final int MODE_WIDGET = 1002;

    static final int MODE_DRAWER_FOLDER = 1003;

    DragController dragController;

    DragLayer dragLayer;

    /** What a drop here removes: MODE_WIDGET or MODE_DRAWER_FOLDER. */
    int mode;

    /** The icon transition now shown, and the one a deferred drop switches to. */
    TransitionDrawable activeTransition;

    TransitionDrawable pendingTransition;

    public HomeShortcutDropTarget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HomeShortcutDropTarget(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    final void setup(Launcher launcher, DragController controller) {
        setLauncher(launcher);
        this.dragController = controller;
        this.dragLayer = launcher.getDragLayer();
    }

    /** Removes the sail widget of the finished drop and frees its id. */
    final void completeConfirmSailWidgetRemove(DragEvent event) {
        throw new UnsupportedOperationException("not written yet");
    }

    /** Shrinks the label's text size until it fits the target's width. */
    final void resizeTextToFit() {
        throw new UnsupportedOperationException("not written yet");
    }
}
