/*
 * Drop target that is told when a drag enters or leaves, decides whether to accept a drop at a
 * point, and can be disabled.
 */
package com.bribevex.app.launcher;

public interface DropTarget2 {

	void onDragEnter();

	void onDragExit();

	boolean acceptDrop(DragObject dragObject, int x, int y, int xOffset);

	boolean isDropEnabled();

}
