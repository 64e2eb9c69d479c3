package com.bribevex.app.weather;

/**
 * Condition texts (string ids) and icons (drawable ids) of the weather tile, indexed by the
 * service's condition code. WeatherFormatter shows entry 0 for an unknown code.
 */
public final class WeatherResources {

	/** String ids by condition code; empty until the condition strings exist. */
	public static int[] conditionTexts = new int[0];

	/** Drawable ids by condition code; empty until the condition icons exist. */
	public static int[] conditionIcons = new int[0];

	private WeatherResources() {
	}
}
