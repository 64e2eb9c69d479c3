/*
 * Contract for a view that takes part in drag and drop. It reports its position and hit area,
 * decides whether to accept a drop, and receives enter, over, exit and drop events.
 */
package com.bribevex.app.launcher;

import android.graphics.Rect;

/**
 * Interface defining an object that can receive a drag.
 */
public interface DragTarget {

	int getLeft();

	int getTop();

	boolean acceptDrop(DragObject dragObject);

	void getHitRect(Rect rectToFill);

	void getLocationInDragLayer(int[] loc);

	void onDrop(DragObject dragObject);

	void onDragEnter(DragObject dragObject);

	void onDragOver(DragObject dragObject);

	void onDragExit(DragObject dragObject);

	boolean isTouchable();

}
