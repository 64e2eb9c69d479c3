/*
 * Callback when a drag moves over a target, giving the current screen index and the target.
 */
package com.bribevex.app.launcher;

public interface DropTargetListener {

	void onDragOver(int currentScreenIndex, DragTarget dragTarget);
}
