/*
 * When a wait finishes, finds the cell nearest the drag point on the workspace's current layout,
 * asks that layout to reorder its items around it, and draws the drop outline. It reads and writes
 * the workspace's shared drag fields instead of returning anything.
 */
package com.bribevex.app.launcher;

import android.view.View;

final class DragAnimationTask implements ReadyListener {
	final Workspace workspace;

	int minSpanX;
	int minSpanY;
	int spanX;
	int spanY;

	View child;

	float[] offset;

	DragView dragView;

	public DragAnimationTask(Workspace workspace, float[] dragPoint, int minSpanX, int minSpanY, int spanX, int spanY, DragView dragView,
			View child) {

		this.workspace = workspace;
		offset = dragPoint;
		this.minSpanX = minSpanX;
		this.minSpanY = minSpanY;
		this.spanX = spanX;
		this.spanY = spanY;
		this.child = child;
		this.dragView = dragView;
	}

	@Override
	public final void onFinished() {
		int resultSpan[] = new int[2];
		
		// The nearest area is searched with the minimum span, and it is saved as the last drag
		// target before the reorder can replace it.
		workspace.targetCell = Workspace.findNearestArea((int) workspace.dragPoint[0],
				(int) workspace.dragPoint[1], minSpanX, minSpanY, workspace.currentLayout,
				workspace.targetCell);
		
		workspace.lastDragTargetX = workspace.targetCell[0];
		workspace.lastDragTargetY = workspace.targetCell[1];
		
		// performReorder fills resultSpan with the span it settled on, which visualizeDropLocation
		// uses below.
		workspace.targetCell = workspace.currentLayout.performReorder((int) workspace.dragPoint[0],
				(int) workspace.dragPoint[1], minSpanX, minSpanY, spanX, spanY, child,
				workspace.targetCell, resultSpan, 0);

		// When the returned cell has a negative coordinate, the temporary arrangement is reverted
		// instead of switching to drag mode 3.
		if ((workspace.targetCell[0] < 0) || (workspace.targetCell[1] < 0)) {
			workspace.currentLayout.revertTempState();
		} else {
			workspace.setDragMode(3);
		}
		// The outline is drawn on both paths, with whatever cell performReorder returned.
		workspace.currentLayout.visualizeDropLocation(child, workspace.dragBitmap, (int) workspace.dragPoint[0],
				(int) workspace.dragPoint[1], workspace.targetCell[0],
				workspace.targetCell[1], resultSpan[0], resultSpan[1], dragView.getRegistrationPoint(), dragView.getDragRegion());
	}

}
