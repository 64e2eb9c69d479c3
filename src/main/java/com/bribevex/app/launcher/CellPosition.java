/*
 * Holds a cell column and row together with the workspace they belong to.
 */
package com.bribevex.app.launcher;

final class CellPosition {

	final Workspace workspace;
	
	int cellX, cellY;

	public CellPosition(Workspace workspace, int cellX, int cellY) {
		this.workspace = workspace;
		this.cellX = cellX;
		this.cellY = cellY;
	}
}
