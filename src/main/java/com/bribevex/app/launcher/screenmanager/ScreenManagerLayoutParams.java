/*
 * Layout params for a one-by-one tile in the screen manager grid that add a pixel offset to the
 * position computed from the cell.
 */
package com.bribevex.app.launcher.screenmanager;

import com.bribevex.app.launcher.CellLayout;

/**
 * screen管理模式用到的布局参数类
 * @ClassName: ScreenManagerLayoutParams 
 * @Description: 屏幕管理模式用到的布局参数类
 */
public final class ScreenManagerLayoutParams extends CellLayout.LayoutParams {
	private int offsetX;
	private int offsetY;

	/**
	 * The offset in pixels that computeBounds adds to x and y; it stays until it is set again.
	 */
	public final void setOffset(int x, int y) {
		this.offsetX = x;
		this.offsetY = y;
	}

	public ScreenManagerLayoutParams(int cellX, int cellY) {
		super(cellX, cellY, 1, 1);
	}

	@Override
	public final void computeBounds(int cellWidth, int cellHeight, int widthGap, int heightGap) {
		if (!this.layoutEnabled) {
			return;
		}
		
		int xPosition;
		int yPosition;
		
		// When useTempCell is set the tile is placed at its temporary cell, otherwise at its
		// committed one.
		if (this.useTempCell) {
			xPosition = this.tempCellX;
			yPosition = this.tempCellY;
		} else {
			xPosition = this.cellX;
			yPosition = this.cellY;
		}
		
		this.width = cellWidth * this.spanX + (this.spanX - 1) * widthGap - this.leftMargin - this.rightMargin;
		this.height = cellHeight * this.spanY + (this.spanY - 1) * heightGap - this.topMargin - this.bottomMargin;
		// For example cellWidth 200, widthGap 10, column 2, leftMargin 5 and offsetX 0 give x =
		// 210 * 2 + 5 = 425.
		this.setX((cellWidth + widthGap) * xPosition + this.leftMargin + this.offsetX);
		this.setY((cellHeight + heightGap) * yPosition + this.topMargin + this.offsetY);
	}
}
