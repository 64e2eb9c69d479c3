package com.bribevex.app.launcher;

/**
 * A view a drag can start from. The only call, onDropCompleted, is in DragSourceListener.
 */
public interface DragSource extends DragSourceListener {
}
