/*
 * Maps numeric weather codes to condition text and icons from the WeatherResources tables, and
 * turns raw strings into display text: dates into a month-day string, temperatures with a degree
 * sign, and Celsius into whole Fahrenheit. All methods are static, and each caught failure is
 * printed and replaced by a default instead of thrown.
 */
package com.bribevex.app.weather.newWeather;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.bribevex.app.launcher.R;
import com.bribevex.app.weather.WeatherResources;

public final class WeatherFormatter {

	public static void setConditionText(TextView condition, int status) {
		try {
			// A negative or too-large status falls back to entry 0, so an unknown code never
			// indexes past the table.
			if (status >= WeatherResources.conditionTexts.length || status < 0) {
				status = 0;
			}
			condition.setText(WeatherResources.conditionTexts[status]);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public static void setConditionIcon(ImageView conditionIcon, int code) {
		try {
			// Same clamping as the condition text: an out-of-range code shows the icon at index 0.
			if (code >= WeatherResources.conditionIcons.length || code < 0) {
				code = 0;
			}
			conditionIcon.setImageResource(WeatherResources.conditionIcons[code]);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static String formatDate(Context context, String rawDate) {
		String formattedDate = "00-00";
		String dateList[] = null;
		String dateMonth = null;
		String dateDay = null;
		// The expected format is day then month name, e.g. "12 Mar": day 12, index 2, shown as
		// month 3. A date without the month keeps 00-00.
		if (!TextUtils.isEmpty(rawDate) && rawDate.split(" ").length > 1) {
			dateList = rawDate.split(" ");
			dateDay = dateList[0];
			dateMonth = dateList[1];
			String months[] = new String[] { "Jan", "Feb", "Mar", "Apr",
					"May", "Jun", "Jul", "Aug", "Sep", "Oct", "Nov", "Dec" };
			// An unknown month name leaves the index past the last month
			int monthIndex = months.length;

			for (int i = 0; i < months.length; i++) {
				if (dateMonth.equals(months[i])) {
					monthIndex = i;
					break;
				}
			}

			// The month index is shifted to 1-based; a non-numeric day throws, so "x Mar" falls
			// through to give "3 - x".
			try {
				return String
						.format(context
								.getString(R.string.timeweather_back_date),
								(monthIndex + 1), Integer.parseInt(dateDay));

			} catch (Exception e) {
				formattedDate = (++monthIndex) + " - " + dateDay;
			}
		}
		return formattedDate;
	}

	public static String formatTemperature(String temperature) {
		return temperature + "°";
	}

	public static String formatTemperatureRange(String min, String max) {
		return min + "°" + " / " + max + "°";
	}

	public static String celsiusToFahrenheit(String celsius) {
		// Unparseable input keeps 0 here, so the result is "0", not "32".
		float fahrenheit = 0;
		try {
			float c = Float.parseFloat(celsius);
			fahrenheit = (c * 9.0f / 5.0f) + 32;
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The cast truncates toward zero: 25 gives 77.0, so "77", and 21 gives 69.8, so "69".
		return String.valueOf((int) fahrenheit);
	}
}
