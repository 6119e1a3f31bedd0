package com.ralrobex.spaceplus.weather;

import com.space.quicknotify.R;

/**
 * Forecast icon codes (1-5 sun, 6-11 clouds and fog, 12-18 rain and storms, 19-29 snow and ice,
 * 30 and above night and wind) to the bar's weather icons.
 */
public class WeatherIconMapper {

    public static int getIconRes(int code) {
        if (code <= 5) {
            return R.drawable.main_weather_sunny;
        } else if (code <= 11) {
            return R.drawable.main_weather_cloudy;
        } else if (code <= 18) {
            return R.drawable.main_weather_rain;
        } else if (code <= 29) {
            return R.drawable.main_weather_snow;
        }
        return R.drawable.main_weather_night;
    }
}
