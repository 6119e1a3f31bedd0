package com.ralrobex.spaceplus.weather;

import android.content.Context;
import android.content.SharedPreferences;

import com.ralrobex.spaceplus.base.utils.DataReport.DataReportHelper;

/**
 * The weather data kept on the device: strings and objects (as JSON) under their keys.
 */
public class WeatherCache {
    private final SharedPreferences prefs;

    public WeatherCache(Context context) {
        prefs = context.getSharedPreferences("weather_cache", Context.MODE_PRIVATE);
    }

    public String getString(String key) {
        return prefs.getString(key, "");
    }

    /** Null when nothing (or nothing readable) is stored under the key. */
    public <T> T getObject(String key, Class<T> type) {
        try {
            return DataReportHelper.getGson().fromJson(prefs.getString(key, null), type);
        } catch (Exception e) {
            return null;
        }
    }
}
