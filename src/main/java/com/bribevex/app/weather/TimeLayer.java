/*
 * Finds its child views once after inflation and redraws them in refresh. refresh runs after
 * inflation, on every attach, and whenever the receiver hears a minute tick, a clock or time zone
 * change, or a weather update. The receiver is registered only while the view is attached. Weather
 * views are optional: a layout without them shows only the time and date, and they keep their
 * inflated content until the weather preferences hold a temperature.
 */
package com.bribevex.app.weather;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bribevex.app.launcher.CmaLayer;
import com.bribevex.app.launcher.R;
import com.bribevex.app.weather.newWeather.NewWeatherService;
import com.bribevex.app.weather.newWeather.WeatherFormatter;

import java.util.Date;
import java.util.Locale;

/**
 * The layer of the clock tile and of the 4x2 time and weather tile: the time and date, ticking
 * each minute while attached, and, where the layout has them, the weather views filled from what
 * NewWeatherService stored last. Temperatures are stored in Celsius and shown in Fahrenheit where
 * the locale's country uses it.
 */
public class TimeLayer extends LinearLayout implements CmaLayer {

    private TextView timeView;
    private TextView dateView;
    private ImageView conditionIcon;
    private TextView conditionView;
    private TextView temperatureView;
    private TextView rangeView;
    private TextView weatherDateView;

    private final BroadcastReceiver refreshReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            refresh();
        }
    };

    public TimeLayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        timeView = (TextView) findViewById(R.id.tile_time);
        dateView = (TextView) findViewById(R.id.tile_date);
        conditionIcon = (ImageView) findViewById(R.id.weather_icon);
        conditionView = (TextView) findViewById(R.id.weather_condition);
        temperatureView = (TextView) findViewById(R.id.weather_temperature);
        rangeView = (TextView) findViewById(R.id.weather_range);
        weatherDateView = (TextView) findViewById(R.id.weather_date);
        // Fills the views here so they are not empty before the first attach or tick.
        refresh();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        IntentFilter filter = new IntentFilter(Intent.ACTION_TIME_TICK);
        filter.addAction(Intent.ACTION_TIME_CHANGED);
        filter.addAction(Intent.ACTION_TIMEZONE_CHANGED);
        filter.addAction(NewWeatherService.ACTION_WEATHER_UPDATED);
        // TIME_TICK only reaches receivers registered at run time, which is why the receiver is
        // registered here; each attach is paired with the unregister on detach.
        getContext().registerReceiver(refreshReceiver, filter);
        refresh();
    }

    @Override
    protected void onDetachedFromWindow() {
        getContext().unregisterReceiver(refreshReceiver);
        super.onDetachedFromWindow();
    }

    /**
     * The countries that read temperatures in Fahrenheit.
     */
    private static boolean usesFahrenheit() {
        String country = Locale.getDefault().getCountry();
        // Checked on every conversion, so a locale change shows on the next refresh; for example,
        // country US shows Fahrenheit and DE shows Celsius.
        return "US".equals(country) || "LR".equals(country) || "MM".equals(country);
    }

    private static String degrees(String celsius) {
        return usesFahrenheit() ? WeatherFormatter.celsiusToFahrenheit(celsius) : celsius;
    }

    @Override
    public void prepare() {
    }

    @Override
    public boolean isActive() {
        return true;
    }

    @Override
    public void refresh() {
        Context context = getContext();
        Date now = new Date();
        // getTimeFormat follows the device's 12 or 24 hour setting.
        timeView.setText(android.text.format.DateFormat.getTimeFormat(context).format(now));
        dateView.setText(android.text.format.DateFormat.getDateFormat(context).format(now));
        // The clock tile's layout has no weather views, so refresh stops after the time and date.
        if (conditionView == null) {
            return;
        }
        SharedPreferences weather = context.getSharedPreferences(NewWeatherService.PREFS, Context.MODE_PRIVATE);
        // Until a temperature has been stored, the weather views keep their inflated content.
        if (!weather.contains(NewWeatherService.KEY_TEMPERATURE)) {
            return;
        }
        // A missing condition code reads as 0, and missing strings below read as empty.
        int code = weather.getInt(NewWeatherService.KEY_CODE, 0);
        WeatherFormatter.setConditionIcon(conditionIcon, code);
        WeatherFormatter.setConditionText(conditionView, code);
        temperatureView.setText(WeatherFormatter.formatTemperature(
                degrees(weather.getString(NewWeatherService.KEY_TEMPERATURE, ""))));
        rangeView.setText(WeatherFormatter.formatTemperatureRange(degrees(weather.getString(NewWeatherService.KEY_LOW, "")),
                degrees(weather.getString(NewWeatherService.KEY_HIGH, ""))));
        weatherDateView.setText(WeatherFormatter.formatDate(context, weather.getString(NewWeatherService.KEY_DATE, "")));
    }

    @Override
    public TextView getLabel() {
        // Looked up on each call rather than kept in a field.
        return (TextView) findViewById(R.id.tile_name);
    }
}
