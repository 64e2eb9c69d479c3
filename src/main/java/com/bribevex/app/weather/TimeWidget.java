/*
 * Describes a clock tile four cells wide and one high, whose type is its layout resource id and
 * whose cell getters report the span instead of a position.
 */
package com.bribevex.app.weather;

import com.bribevex.app.launcher.R;
import com.bribevex.app.launcher.ShortcutItemInfo;

/**
 * The 4x1 clock tile.
 */
public class TimeWidget extends ShortcutItemInfo {

	public TimeWidget() {
		spanX = 4;
		spanY = 1;
	}

	/**
	 * The tile's layout id.
	 */
	@Override
	public int getType() {
		return R.layout.time_widget;
	}

	/**
	 * Returns the span, not a cell position.
	 */
	@Override
	public final int getCellX() {
		return spanX;
	}

	/**
	 * Returns spanY, so 1 for this tile, rather than a row position.
	 */
	@Override
	public final int getCellY() {
		return spanY;
	}
}
