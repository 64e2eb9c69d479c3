/*
 * Two parallel lookup tables of resource ids for the weather tile, texts and icons, read with the
 * same condition code as the index.
 */
package com.bribevex.app.weather;

import com.bribevex.app.launcher.R;

/**
 * Condition texts (string ids) and icons (drawable ids) of the weather tile, indexed by the
 * service's condition code: 0 sunny, 1 cloudy, 2 overcast, 3 rain, 4 snow, 5 fog.
 * WeatherFormatter shows entry 0 for an unknown code.
 */
public final class WeatherResources {

	/** String ids by condition code. */
	public static int[] conditionTexts = { R.string.weather_sunny, R.string.weather_cloudy,
			R.string.weather_overcast, R.string.weather_rain, R.string.weather_snow, R.string.weather_fog };

	/** Drawable ids by condition code. */
	public static int[] conditionIcons = { R.drawable.weather_sunny, R.drawable.weather_cloudy,
			R.drawable.weather_overcast, R.drawable.weather_rain, R.drawable.weather_snow, R.drawable.weather_fog };

	/**
	 * Private so the holder is never instantiated; both arrays must keep the same length and
	 * order, since one code selects from each.
	 */
	private WeatherResources() {
	}
}
