/*
 * Maps a numeric weather code string by range to one of five drawables, with a fallback icon.
 */
package com.ralnoren.weather.util;

import com.ralnoren.weather.R;

/**
 * Weather code (the hourly/daily "icon" code of the weather service) to a small drawable.
 */
public class WeatherIconMapper {

    public static int getWeatherIcon(String code) {
        int value;
        try {
            // A null or non-numeric code throws NumberFormatException here and gets the unknown
            // icon.
            value = Integer.parseInt(code);
        } catch (NumberFormatException e) {
            return R.drawable.ic_weather_unknown;
        }
        if (value == 100 || value == 150) {
            return R.drawable.ic_weather_clear;
        } else if (value >= 101 && value <= 154) {
            return R.drawable.ic_weather_cloudy;
        } else if (value >= 300 && value < 400) {
            return R.drawable.ic_weather_rain;
        } else if (value >= 400 && value < 500) {
            return R.drawable.ic_weather_snow;
        } else if (value >= 500 && value < 600) {
            return R.drawable.ic_weather_fog;
        }
        // Codes below 100, from 155 to 299, and 600 or above, e.g. "900", fall through to unknown.
        return R.drawable.ic_weather_unknown;
    }
}
