package com.bribevex.app.weather.newWeather;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Refreshes the weather for the 4x2 tile; started each time the launcher menu opens, and
 * refreshed on a Timer through WeatherRefreshTask.
 */
public class NewWeatherService extends Service {

	/**
	 * Started, not bound.
	 */
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	/**
	 * Called by WeatherRefreshTask on the Timer thread.
	 */
	static void access$1100(NewWeatherService service) {
		service.refreshWeather();
	}

	/**
	 * Fetches the weather, stores it and updates the tile.
	 */
	private void refreshWeather() {
		throw new UnsupportedOperationException("not written yet");
	}
}
