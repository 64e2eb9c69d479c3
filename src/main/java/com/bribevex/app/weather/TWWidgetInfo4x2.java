package com.bribevex.app.weather;

import com.bribevex.app.launcher.R;
import com.bribevex.app.launcher.ShortcutItemInfo;

/**
 * The 4x2 time and weather tile.
 */
public class TWWidgetInfo4x2 extends ShortcutItemInfo {

	public TWWidgetInfo4x2() {
		spanX = 4;
		spanY = 2;
	}

	/**
	 * The tile's layout id.
	 */
	@Override
	public final int getType() {
		return R.layout.time_weather_widget;
	}

	/**
	 * Returns the span, not a cell position.
	 */
	@Override
	public final int getCellX() {
		return spanX;
	}

	@Override
	public final int getCellY() {
		return spanY;
	}
}
