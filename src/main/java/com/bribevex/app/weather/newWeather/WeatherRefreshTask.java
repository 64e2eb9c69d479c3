/*
 * Timer task that, on each run, calls NewWeatherService.refresh with the service it was built
 * with.
 */
package com.bribevex.app.weather.newWeather;

import java.util.TimerTask;

final class WeatherRefreshTask extends TimerTask {

	final NewWeatherService service;

	private WeatherRefreshTask(final NewWeatherService service) {
		super();
		this.service = service;
	}

	WeatherRefreshTask(NewWeatherService newWeatherService,
			byte b) {
		this(newWeatherService);
	}

	@Override
	public final void run() {
		NewWeatherService.refresh(this.service);
	}
}
