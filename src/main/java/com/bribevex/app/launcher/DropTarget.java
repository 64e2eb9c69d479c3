/*
 * Lets targets answer acceptDrop through canAcceptDrop, which refuses by default. It also gives
 * empty defaults for the end, cancel and Object-based drop callbacks, so an implementer overrides
 * only what it uses.
 */
package com.bribevex.app.launcher;

/**
 * A view that receives drags: the calls of DragTarget, with acceptDrop answered by canAcceptDrop
 * (the name some targets use) and no-op defaults for the end and cancel calls that only some
 * targets need.
 */
public interface DropTarget extends DragTarget {

    @Override
    default boolean acceptDrop(DragObject dragObject) {
        return canAcceptDrop(dragObject);
    }

    /** Refuses every drop unless overridden. */
    default boolean canAcceptDrop(DragObject dragObject) {
        return false;
    }

    default void onDragEnd() {
    }

    default void onDragEnd(Object dragInfo) {
    }

    default void onDragCancel() {
    }

    default void onDrop(Object dragInfo) {
    }
}
