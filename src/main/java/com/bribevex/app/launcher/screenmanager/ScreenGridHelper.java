/*
 * Maps between 3x3 grid indices and column/row pairs for the screen manager, and builds tiles,
 * positions and layout params from an index.
 */
package com.bribevex.app.launcher.screenmanager;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;

import com.bribevex.app.launcher.R;
import com.bribevex.app.launcher.SpanItemInfo;

/**
 * @ClassName: ScreenGridHelper 
 * @Description: 屏幕管理的制表帮助器
 */
public final class ScreenGridHelper {
	
	/**
	 * Filled once by the static block with indices 0 to 8; for example index 7 maps to column 1,
	 * row 2.
	 */
	public static final SparseArray<GridCell> CELLS = new SparseArray<GridCell>();
	
	/**
	 * Returned for any index outside 0 to 8, so such indices resolve to the top-left cell rather
	 * than null.
	 */
	private static final GridCell EMPTY_CELL = new GridCell(0, 0);

	/**
	 * 初始化3x3格子的索引到坐标的映射
	 */
	static {
		for (int index = 0; index < 9; index++) {
			int x = index %3;
			int y = index / 3;
			CELLS.append(index, new GridCell(x, y));
		}
	}

	
	// 把cell坐标转换为索引值
	public static int toCellIndex(int cellX, int cellY) {
		return cellY * 3 + cellX;
	}

	public static ScreenManagerWorkspaceItem inflateZoomItem(Context context) {
		return (ScreenManagerWorkspaceItem) (LayoutInflater.from(context).inflate(R.layout.zoom_item_new, null));
	}

	public static SpanItemInfo getCellPosition(int index) {
		GridCell cell = CELLS.get(index, EMPTY_CELL);
		SpanItemInfo position = new SpanItemInfo(1, 1);
		position.cellX = cell.column;
		position.cellY = cell.row;
		return position;
	}

	public static ScreenManagerLayoutParams createCellLayoutParams(int index) {
		GridCell cell = CELLS.get(index, EMPTY_CELL);
		return new ScreenManagerLayoutParams(cell.column, cell.row);
	}
}
