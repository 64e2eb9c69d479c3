/*
 * A started service that runs each weather refresh on a daemon Timer thread: a start schedules a
 * task, the task calls back into refreshWeather, and refreshWeather downloads JSON, copies five
 * fields into private preferences and then broadcasts. The JSON field names double as preference
 * keys, so readers of the preferences use the same constants. Destroying the service cancels the
 * timer and drops any refresh not yet run.
 */
package com.bribevex.app.weather.newWeather;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import com.bribevex.app.launcher.R;
import com.bribevex.app.recommend.RecommendManager;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.Timer;
import java.util.TimeZone;

/**
 * Refreshes the weather for the 4x2 tile; started each time the launcher menu opens, and
 * refreshed on a Timer through WeatherRefreshTask. The weather server is named by the string
 * weather_server; it is asked for the city of the device's time zone and answers in JSON
 * (code, temp, low, high in Celsius, date as "12 Mar"). The answer is stored in the preferences
 * file "weather" and the tiles are told by a broadcast.
 */
public class NewWeatherService extends Service {

	private static final String TAG = "NewWeatherService";

	/** Sent (within this package) after new weather was stored. */
	public static final String ACTION_WEATHER_UPDATED = "com.bribevex.app.weather.UPDATED";
	public static final String PREFS = "weather";
	public static final String KEY_CODE = "code";
	public static final String KEY_TEMPERATURE = "temp";
	public static final String KEY_LOW = "low";
	public static final String KEY_HIGH = "high";
	public static final String KEY_DATE = "date";

	private Timer timer;

	/**
	 * Started, not bound.
	 */
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// A daemon timer thread does not keep the process alive, and its single thread runs queued
		// refreshes one after another.
		timer = new Timer("WeatherRefresh", true);
	}

	/**
	 * Each start asks for one refresh, off the main thread.
	 */
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		timer.schedule(new WeatherRefreshTask(this, (byte) 0), 0L);
		// START_NOT_STICKY: if the process is killed, the service is not recreated until the next
		// explicit start.
		return START_NOT_STICKY;
	}

	@Override
	public void onDestroy() {
		timer.cancel();
		super.onDestroy();
	}

	/**
	 * Called by WeatherRefreshTask on the Timer thread.
	 */
	static void refresh(NewWeatherService service) {
		service.refreshWeather();
	}

	/**
	 * The city of the time zone: "Asia/Shanghai" gives "Shanghai".
	 */
	static String cityOfTimeZone() {
		String id = TimeZone.getDefault().getID();
		// With no slash, lastIndexOf gives -1 and the whole id is kept, so "UTC" stays "UTC";
		// "America/Argentina/Buenos_Aires" gives "Buenos Aires".
		return id.substring(id.lastIndexOf('/') + 1).replace('_', ' ');
	}

	/**
	 * Fetches the weather, stores it and updates the tile. A failed fetch keeps the last weather.
	 */
	private void refreshWeather() {
		try {
			// The city is URL-encoded, so "Buenos Aires" travels as "Buenos+Aires".
			byte[] body = RecommendManager.download(getString(R.string.weather_server) + "?city="
					+ URLEncoder.encode(cityOfTimeZone(), "UTF-8"));
			JSONObject weather = new JSONObject(new String(body, "UTF-8"));
			// Each get* throws JSONException on a missing field before commit is reached, so
			// either all five values are stored or none are; commit writes synchronously, so
			// receivers of the broadcast read the new values.
			getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
					.putInt(KEY_CODE, weather.getInt(KEY_CODE))
					.putString(KEY_TEMPERATURE, weather.getString(KEY_TEMPERATURE))
					.putString(KEY_LOW, weather.getString(KEY_LOW))
					.putString(KEY_HIGH, weather.getString(KEY_HIGH))
					.putString(KEY_DATE, weather.getString(KEY_DATE))
					.commit();
			// setPackage limits delivery to this app's own receivers.
			sendBroadcast(new Intent(ACTION_WEATHER_UPDATED).setPackage(getPackageName()));
		} catch (IOException | JSONException e) {
			Log.w(TAG, "no weather", e);
		}
	}
}
