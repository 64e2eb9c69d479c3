/*
 * Cleans up after a drop on the delete target: clears the drag layer's drag state, completes the
 * removal for the current mode, then restores the label color and resets any active transition.
 */
package com.bribevex.app.launcher;

final class DropTargetFinishRunnable implements Runnable {

    final HomeShortcutDropTarget target;
    private final DragEvent dragInfo;

    DropTargetFinishRunnable(HomeShortcutDropTarget dropTarget, DragEvent event) {
        target = dropTarget;
        dragInfo = event;
    }

    public final void run() {
        target.dragLayer.clearDragState();

        // Modes other than widget and drawer folder get only the shared cleanup below.
        switch (target.mode) {
            case HomeShortcutDropTarget.MODE_WIDGET:
                target.completeConfirmSailWidgetRemove(dragInfo);
                break;

            case HomeShortcutDropTarget.MODE_DRAWER_FOLDER:
                // For a drawer folder the drag source must be an AppsCustomizePagedView and the item a
                // BaseFolderInfo, or the casts throw.
                AppsCustomizePagedView content = (AppsCustomizePagedView) dragInfo.dragSource;
                content.removeFolder((BaseFolderInfo) dragInfo.dragInfo);
                break;
        }

        // -1 is the int color 0xFFFFFFFF, opaque white.
        target.text.setTextColor(-1);

        if (target.activeTransition != null)
            target.activeTransition.resetTransition();

    }
}
