/*
 * Holds a column and row pair for one cell of the screen manager's 3x3 grid.
 */
package com.bribevex.app.launcher.screenmanager;

/**
 * 
 * @ClassName: GridCell 
 * @Description: 网格单元的列、行坐标
 */
public final class GridCell {
	int column;
	int row;

	public GridCell(int column, int row) {
		this.column = column;
		this.row = row;
	}
}
