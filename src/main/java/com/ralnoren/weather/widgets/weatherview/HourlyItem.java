/*
 * Holds one hour's values for WeatherHourlyView, which reads the package-private fields directly.
 */
package com.ralnoren.weather.widgets.weatherview;

/**
 * One hour of WeatherHourlyView.
 */
public class HourlyItem {
    String time;
    int temperature;
    /**
     * 0 means no icon, and WeatherHourlyView then skips drawing one.
     */
    int icon;
    String weatherText;

    public void setTime(String time) {
        this.time = time;
    }

    public void setTemperature(int temperature) {
        this.temperature = temperature;
    }

    /** A drawable resource, see WeatherIconMapper. */
    public void setIcon(int icon) {
        this.icon = icon;
    }

    public void setWeatherText(String weatherText) {
        this.weatherText = weatherText;
    }
}
