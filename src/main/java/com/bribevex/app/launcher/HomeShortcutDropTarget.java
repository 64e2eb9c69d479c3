/*
 * Registers with the drag controller on setup and shows a cross-fading transition as its icon; a
 * hovering drag starts the transition and reddens the label, leaving resets both. A drop picks the
 * mode from the item's class, removes stored state at once, then marks the drop deferred, disables
 * dragging and posts two runnables: one right away and one after transitionDuration carrying the
 * drag object.
 */
package com.bribevex.app.launcher;

import android.content.Context;
import android.graphics.drawable.TransitionDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;

/**
 * The drop-target bar entry (R.id.to_home_drop_target) that removes the dropped item: a widget
 * (mode 1002, its id freed on a thread), a drawer folder (mode 1003), or any other desktop item
 * (mode 0, its rows deleted); a drawer app dropped here is uninstalled. The drop completes a
 * moment later (DropTargetDeferredDrop, then DropTargetFinishRunnable) so the icon can turn.
 */
public class HomeShortcutDropTarget extends LayoutDropTarget {

    static final int MODE_ITEM = 0;

    /**
     * Only MODE_ITEM leads onDrop to removeItem; the other modes are removed elsewhere or not at
     * all there.
     */
    static final int MODE_WIDGET = 1002;

    static final int MODE_DRAWER_FOLDER = 1003;

    /** Colour of the label while a drag hovers here. */
    static final int HOVER_TEXT_COLOR = 0xffff4444;

    DragController dragController;

    DragLayer dragLayer;

    /** What a drop here removes: MODE_ITEM, MODE_WIDGET or MODE_DRAWER_FOLDER. */
    int mode;

    /** The icon transition now shown, and the one a deferred drop switches to. */
    TransitionDrawable activeTransition;

    TransitionDrawable pendingTransition;

    /** Label size before resizeTextToFit shrank it. */
    private float defaultTextSize;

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
        activeTransition = (TransitionDrawable) getResources().getDrawable(R.drawable.drop_target_transition);
        // Loaded twice to get two TransitionDrawable objects that start and reset independently.
        pendingTransition = (TransitionDrawable) getResources().getDrawable(R.drawable.drop_target_transition);
        activeTransition.setCrossFadeEnabled(true);
        pendingTransition.setCrossFadeEnabled(true);
        icon.setImageDrawable(activeTransition);
        // Captured before any resize, so resizeTextToFit starts from the original size rather than
        // one it shrank earlier.
        defaultTextSize = text.getTextSize();
        // Runs after activeTransition is set, so the override's reset reaches it and the icon
        // starts untransitioned.
        reset(false);
        controller.addDropTarget(this);
    }

    @Override
    public final boolean acceptDrop(DragObject dragObject) {
        // Any ItemInfo is accepted and other payloads refused; onDrop's cast relies on this.
        return dragObject.dragInfo instanceof ItemInfo;
    }

    @Override
    public final void onDragEnter(DragObject dragObject) {
        text.setTextColor(HOVER_TEXT_COLOR);
        activeTransition.startTransition(transitionDuration);
    }

    @Override
    public final void onDragExit(DragObject dragObject) {
        // -1 is 0xffffffff, opaque white, the label colour when no drag hovers.
        text.setTextColor(-1);
        activeTransition.resetTransition();
    }

    /**
     * Removes what is stored of the dropped item now; the drag source hears of the drop and the
     * drag ends in the runnables posted here.
     */
    @Override
    public final void onDrop(DragObject dragObject) {
        ItemInfo item = (ItemInfo) dragObject.dragInfo;
        // SailWidgetItem and LauncherAppWidgetInfo both map to MODE_WIDGET, but only the system
        // widget is removed in this method; a sail widget waits for
        // completeConfirmSailWidgetRemove.
        if (item instanceof SailWidgetItem || item instanceof LauncherAppWidgetInfo) {
            mode = MODE_WIDGET;
        } else if (item instanceof DrawerFolderInfo) {
            mode = MODE_DRAWER_FOLDER;
        } else {
            mode = MODE_ITEM;
        }
        if (item instanceof LauncherAppWidgetInfo) {
            LauncherAppWidgetInfo widget = (LauncherAppWidgetInfo) item;
            launcher.removeAppWidget(widget);
            LauncherModel.deleteItemFromDatabase(launcher, widget);
            // The view and row go first; the widget id is freed on a separate thread named
            // deleteAppWidgetId.
            new AppWidgetDeleteThread(this, "deleteAppWidgetId", launcher.getAppWidgetHost(), widget).start();
        } else if (item instanceof AppInfo) {
            // A drawer app keeps its rows; the uninstall screen starts instead, and the MODE_ITEM
            // branch below is skipped for it.
            launcher.startApplicationUninstallActivity((AppInfo) item);
        } else if (mode == MODE_ITEM) {
            removeItem(item);
        }
        // From here the drop's end belongs to the posted runnables: the controller learns the drop
        // is deferred, dragging is turned off, the first runnable runs on the next loop pass and
        // the second after transitionDuration.
        dragController.dropDeferred = true;
        launcher.setDragEnabled(false);
        post(new DropTargetDeferredDrop(this));
        postDelayed(new DropTargetFinishRunnable(this, dragObject), transitionDuration);
    }

    /** Deletes the rows of a desktop item; a folder goes with its items. */
    private void removeItem(ItemInfo item) {
        if (item instanceof WorkspaceFolderInfo) {
            // Folder contents are deleted row by row before the folder, so no shortcut row keeps
            // the removed folder's id as its container.
            for (ShortcutInfo shortcut : ((WorkspaceFolderInfo) item).items) {
                LauncherModel.deleteItemFromDatabase(launcher, shortcut);
            }
            Launcher.removeFolder((FolderInfo) item);
        }
        // An id below 0 means the item was never stored, so there is no row to delete.
        if (item.id >= 0) {
            LauncherModel.deleteItemFromDatabase(launcher, item);
        }
    }

    /** Removes the sail widget of the finished drop and frees its id. */
    final void completeConfirmSailWidgetRemove(DragEvent event) {
        if (event.dragInfo instanceof SailWidgetItem) {
            SailWidgetItem widget = (SailWidgetItem) event.dragInfo;
            LauncherModel.sailWidgets.remove(widget);
            LauncherModel.deleteItemFromDatabase(launcher, widget);
            new SailWidgetDeleteThread(this, "deleteSailWidgetId", launcher.getSailWidgetHost(), widget).start();
        }
    }

    /** Shrinks the label's text size until it fits the target's width. */
    final void resizeTextToFit() {
        // Width left for text: the target's width less both paddings, the label's paddings and the
        // icon's intrinsic width, e.g. 300 - 16 - 16 - 0 - 0 - 48 = 220.
        int available = getWidth() - getPaddingLeft() - getPaddingRight() - text.getPaddingLeft()
                - text.getPaddingRight() - (icon.getDrawable() == null ? 0 : icon.getDrawable().getIntrinsicWidth());
        if (available <= 0) {
            return;
        }
        String label = text.getText().toString();
        float size = defaultTextSize > 0 ? defaultTextSize : text.getTextSize();
        paint.setTextSize(size);
        // Text never shrinks below half the starting size, even if it still overflows, e.g. 28 px
        // stops at 14.
        float minSize = size / 2;
        while (size > minSize && paint.measureText(label) > available) {
            size -= 1f;
            paint.setTextSize(size);
        }
        // COMPLEX_UNIT_PX because the size was measured in pixels; the default unit, sp, would
        // scale it again.
        text.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
    }

    @Override
    void reset(boolean animate) {
        super.reset(animate);
        // Null until setup has loaded the transitions.
        if (activeTransition != null) {
            activeTransition.resetTransition();
        }
    }
}
