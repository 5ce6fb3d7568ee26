/*
 * LitePal record for one forecast hour, with every value held as a string. Getters exist only for
 * date, hourlyCode, hourlyText and temperature; cloud, humidity, pressure, probabilityOfRain and
 * the three wind fields are set and stored but not read back here.
 */
package com.ralnoren.weather.model.weather.module;

import org.litepal.crud.DataSupport;

import java.io.Serializable;

/**
 * One hour of the 24-hour forecast (one of WeatherModelInfo's houlyInfos). Stored through LitePal with its WeatherModelInfo.
 */
public class WeatherHourlyInfo extends DataSupport implements Serializable {
    private String date;
    private String cloud;
    /**
     * Same code and text pair as WeatherNowInfo and the day and night halves of WeatherDailyInfo.
     */
    private String hourlyCode;
    private String hourlyText;
    private String humidity;
    private String pressure;
    private String probabilityOfRain;
    /**
     * Held as text, and compared as strings "9" sorts after "10", so parse it before sorting or
     * computing.
     */
    private String temperature;
    private String windDirection;
    private String windScale;
    private String windSpeed;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setCloud(String cloud) {
        this.cloud = cloud;
    }

    public String getHourlyCode() {
        return hourlyCode;
    }

    public void setHourlyCode(String hourlyCode) {
        this.hourlyCode = hourlyCode;
    }

    public String getHourlyText() {
        return hourlyText;
    }

    public void setHourlyText(String hourlyText) {
        this.hourlyText = hourlyText;
    }

    public void setHumidity(String humidity) {
        this.humidity = humidity;
    }

    public void setPressure(String pressure) {
        this.pressure = pressure;
    }

    public void setProbabilityOfRain(String probabilityOfRain) {
        this.probabilityOfRain = probabilityOfRain;
    }

    public String getTemperature() {
        return temperature;
    }

    public void setTemperature(String temperature) {
        this.temperature = temperature;
    }

    public void setWindDirection(String windDirection) {
        this.windDirection = windDirection;
    }

    public void setWindScale(String windScale) {
        this.windScale = windScale;
    }

    public void setWindSpeed(String windSpeed) {
        this.windSpeed = windSpeed;
    }
}
