/*
 * When a wait finishes, shows the workspace's folder preview at a saved cell of a layout, lets
 * that layout accept it and clears its drag outlines.
 */
package com.bribevex.app.launcher;

final class CellLayoutUpdateTask implements ReadyListener {
	final Workspace workspace;

	int cellX;
	int cellY;
	CellLayout cellLayout;

	public CellLayoutUpdateTask(Workspace workspace, final CellLayout layout, int x, int y) {

		this.workspace = workspace;
		cellX = x;
		cellY = y;
		cellLayout = layout;
	}

	@Override
	public final void onFinished() {
		// The preview helper is created once and kept on the workspace, so later tasks reuse the
		// same instance.
		if (workspace.folderPreviewHelper == null) {
			workspace.folderPreviewHelper = new FolderPreview(workspace.launcher, null);
		}
		workspace.folderPreviewHelper.setOffset(cellX, cellY);
		workspace.folderPreviewHelper.setContainer(cellLayout);
		workspace.folderPreviewHelper.animateIn();
		cellLayout.showFolderAccept(workspace.folderPreviewHelper);
		cellLayout.clearDragOutlines();
		workspace.setDragMode(1);

	}
}
