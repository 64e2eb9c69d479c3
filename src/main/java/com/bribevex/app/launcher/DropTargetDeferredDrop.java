/*
 * Finishes a drop on the delete target: it closes open folders, marks the current drag as accepted
 * and completed, re-enables dragging, and outside widget mode switches the target to its delete
 * label and transition.
 */
package com.bribevex.app.launcher;

final class DropTargetDeferredDrop implements Runnable {

    final HomeShortcutDropTarget target;

    DropTargetDeferredDrop(HomeShortcutDropTarget dropTarget) {
        target = dropTarget;
    }

    public final void run() {
        // With no drag controller nothing happens; with one that is not dragging, only folders are
        // closed.
        if (target.dragController != null) {
            if (target.launcher.getWorkspace().getDragLayer() != null) {
                target.launcher.closeFolders();
            }

            if (target.dragController.isDragging()) {
                // The accepted flag is set before the drag source is told of the drop and dropped
                // is set after it.
                target.dragController.accepted = true;
                target.dragController.dragSource.onDropCompleted(target, target.dragController.getCurrentDrag(), true);
                target.dragController.dropped = true;
                target.launcher.setDragEnabled(true);

                if (target.mode != HomeShortcutDropTarget.MODE_WIDGET) {
                    target.text.setText(R.string.delete_target_label);
                    target.activeTransition = target.pendingTransition;
                    target.icon.setImageDrawable(target.activeTransition);
                    // A zero duration jumps the transition to its end state; the text is resized
                    // after the label changes so the fit uses the new string.
                    target.activeTransition.startTransition(0);
                    target.resizeTextToFit();
                }
            }
        }
    }
}
