/*
 * Holds one day's values for WeatherView; the fields are package-private so the chart classes read
 * them directly, and the setters are the way in from other packages.
 */
package com.ralnoren.weather.widgets.weatherview;

/**
 * One day of WeatherView.
 */
public class DailyItem {
    /**
     * date, week and dayText fill the top three text rows of the day's column.
     */
    String date;
    String week;
    String dayText;
    /**
     * Whole degrees; WeatherView draws maxTemp on the day line and minTemp on the night line, both
     * on one shared scale.
     */
    int maxTemp;
    int minTemp;
    String nightText;
    String windDirection;
    String windSpeed;
    String dayCode;
    String nightCode;
    IndexLevel level;

    public void setDate(String date) {
        this.date = date;
    }

    public void setWeek(String week) {
        this.week = week;
    }

    public void setDayText(String dayText) {
        this.dayText = dayText;
    }

    public void setMaxTemp(int maxTemp) {
        this.maxTemp = maxTemp;
    }

    public void setMinTemp(int minTemp) {
        this.minTemp = minTemp;
    }

    public void setNightText(String nightText) {
        this.nightText = nightText;
    }

    public void setWindDirection(String windDirection) {
        this.windDirection = windDirection;
    }

    public void setWindSpeed(String windSpeed) {
        this.windSpeed = windSpeed;
    }

    public void setDayCode(String dayCode) {
        this.dayCode = dayCode;
    }

    public void setNightCode(String nightCode) {
        this.nightCode = nightCode;
    }

    public void setLevel(IndexLevel level) {
        this.level = level;
    }
}
