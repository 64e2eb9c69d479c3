/*
 * Sets spanY to 2 in the constructor and reports time_weather_widget as its type; everything else
 * comes from TimeWidget.
 */
package com.bribevex.app.weather;

import com.bribevex.app.launcher.R;

/**
 * The 4x2 time and weather tile: the clock tile one row taller, with its own layout.
 */
public class TWWidgetInfo4x2 extends TimeWidget {

	public TWWidgetInfo4x2() {
		spanY = 2;
	}

	/**
	 * The tile's layout id.
	 */
	@Override
	public final int getType() {
		return R.layout.time_weather_widget;
	}
}
