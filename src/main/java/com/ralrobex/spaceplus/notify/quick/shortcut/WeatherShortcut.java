/*
 * Quick-bar weather item whose label is the cached current temperature and whose icon matches the
 * cached weather code. getText loads the entity for the cached city key into weatherInfo, so
 * getIcon can show a weather-specific icon only after getText has run. Otherwise, and on any
 * error, both fall back to defaults. The stored imperial temperature is treated as Fahrenheit and
 * converted to Celsius unless the cached unit flag is false. A tap launches with code 70.
 */
package com.ralrobex.spaceplus.notify.quick.shortcut;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.ralrobex.spaceplus.app.SpaceApplication;
import com.ralrobex.spaceplus.base.utils.DebugUtils;
import com.ralrobex.spaceplus.notify.quick.settings.QuickNotifyLauncher;
import com.ralrobex.spaceplus.notify.quick.shortcut.base.QuickItem;
import com.ralrobex.spaceplus.util.ResourceUtils;
import com.ralrobex.spaceplus.weather.WeatherCache;
import com.ralrobex.spaceplus.weather.WeatherIconMapper;
import com.space.quicknotify.R;

import space.network.net.beans.CurrentWeatherForecastsEntity;

public class WeatherShortcut extends QuickItem {
	private WeatherCache weatherCache = new WeatherCache(SpaceApplication.getAppContext());
	private CurrentWeatherForecastsEntity weatherInfo;
	/**
	 * Reloaded on every formatTemperature call; a missing cache entry counts as Celsius.
	 */
	private Boolean useCelsius = true;
	@Override
	public int getType() {
		return 123;
	}

	@Override
	public Bitmap getIcon() {
		try {
			if (weatherInfo != null) {
				Bitmap icon = BitmapFactory.decodeResource(context.getResources(), getWeatherIconRes(weatherInfo.WeatherIcon));
				if (icon != null) {
					return icon;
				}
			} else {
				return BitmapFactory.decodeResource(context.getResources(), R.drawable.main_weather_default_icon_white);
			}
		} catch (Exception e) {
		}
		return BitmapFactory.decodeResource(context.getResources(), R.drawable.main_weather_default_icon_white);
	}

	@Override
	public String getText() {
		String weatherText;
		try {
			String tempatureTest;
			String cityKey = weatherCache.getString("share_key_current_weather_city_key");
			weatherInfo = weatherCache.getObject("share_key_current_weather" + cityKey,
					CurrentWeatherForecastsEntity.class);
			// 如果通知栏刷新获取到的天气为空，显示为默认天气
			if (weatherInfo != null) {
				if (DebugUtils.isDebug()) {
					Log.e("notifyweatherif","通知栏刷新天气 -" + "temperature:"+weatherInfo.Temperature+" - citykey:"+weatherInfo.cityKey);
				}
				// Uses the imperial value with rounding, e.g. "68.0" becomes "20" and then "20°".
				tempatureTest = formatTemperatureText(weatherInfo.Temperature.Imperial.Value, true);
				weatherText = tempatureTest + "°";
			} else {
				weatherText = ResourceUtils.getString(R.string.txt_weather);
			}
		} catch (Exception e) {
			weatherText = ResourceUtils.getString(R.string.txt_weather);
		}
		return weatherText;
	}

	@Override
	public void perform() {
		QuickNotifyLauncher.launchFromQuickBar(70);
	}
	
	public String formatTemperature(String temperature, boolean rounded) {
		try {
			int temp;
			useCelsius = weatherCache.getObject("share_key_weather_is_temp_type_c", Boolean.class);
			if (null == useCelsius) {
				useCelsius = true;
			}
			float tempF = Float.parseFloat(temperature);
			// When Celsius is off, the Fahrenheit value truncated to int is kept; a parse failure
			// returns the input string unchanged.
			temp = (int) tempF;
			if (useCelsius) {
				float tempC = fahrenheitToCelsius(tempF);
				// E.g. 70.5F gives 21.39C, which is 21 either way; 71F gives 21.67C, which rounds
				// to 22 but truncates to 21.
				temp = rounded ? Math.round((tempC)) : (int) tempC;
			}
			temperature = temp + "";
		} catch (Exception e) {
			e.printStackTrace();
		}

		return temperature;
	}

	public java.lang.String formatTemperatureText(String temperature, boolean rounded) {
		if (null == temperature) {
			temperature = "";
		} else {
			temperature = formatTemperature(temperature, rounded);
			// A one-character result is padded with a space on each side, e.g. "5" becomes " 5 ",
			// while a null input gives an empty string.
			if (temperature.length() == 1) {
				temperature = " " + temperature + " ";
			}
		}
		return temperature;
	}

	public static float fahrenheitToCelsius(float fahrenheit) {
		// E.g. 212 gives 100 and 32 gives 0.
		return ((fahrenheit - 32) * 5 / 9.0f);
	}
	
	/**
	 * Returns -1 when the code is not an integer or the mapper throws. Decoding -1 yields null, so
	 * getIcon falls back to the default icon.
	 */
	public int getWeatherIconRes(String weatherIcon) {
		int  weatherIconRes = -1;
		try {
			weatherIconRes = WeatherIconMapper.getIconRes(Integer.parseInt(weatherIcon));
			return weatherIconRes;
		} catch (Exception weatherIconResOpen) {
			weatherIconResOpen.printStackTrace();
		}
		return weatherIconRes;
	}
	
}
