/*
 * Only start and end need implementing; cancel and page changes default to no-ops.
 */
package com.bribevex.app.launcher;

/**
 * Told by DragController when a drag starts and ends.
 */
public interface DragListener {

    void onDragStart(Object dragInfo);

    void onDragEnd();

    default void onDragCanceled() {
    }

    default void onPageChanged(int screenIndex) {
    }
}
