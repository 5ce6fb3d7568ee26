/*
 * LitePal record of present conditions, with every value held as a string. Temperature, the
 * weather code and text, humidity, pressure and all three wind fields can be read back. cloud,
 * feelTemperature, precipitation and visibility are only set and stored. Since nothing here parses
 * or checks a value, any numeric use is left to the reader.
 */
package com.ralnoren.weather.model.weather.module;

import org.litepal.crud.DataSupport;

import java.io.Serializable;

/**
 * Current conditions (owned one-to-one by WeatherModelInfo). Stored through LitePal with its WeatherModelInfo.
 */
public class WeatherNowInfo extends DataSupport implements Serializable {
    private String cloud;
    /**
     * Kept apart from temperature and has no getter, so this class never returns it.
     */
    private String feelTemperature;
    /**
     * Text such as "21"; arithmetic needs Integer.parseInt, which throws on null or on text that
     * is not a number.
     */
    private String temperature;
    /**
     * Named like the code and text fields of WeatherHourlyInfo, so values copied between the two
     * records keep the same names.
     */
    private String hourlyCode;
    private String hourlyText;
    private String humidity;
    private String precipitation;
    private String pressure;
    private String visibility;
    /**
     * Direction, scale and speed are three independent strings; nothing here ties a scale to a
     * speed, so each one has to be set on its own.
     */
    private String windDirection;
    private String windScale;
    private String windSpeed;

    public void setCloud(String cloud) {
        this.cloud = cloud;
    }

    public void setFeelTemperature(String feelTemperature) {
        this.feelTemperature = feelTemperature;
    }

    public String getTemperature() {
        return temperature;
    }

    public void setTemperature(String temperature) {
        this.temperature = temperature;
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

    public String getHumidity() {
        return humidity;
    }

    public void setHumidity(String humidity) {
        this.humidity = humidity;
    }

    public void setPrecipitation(String precipitation) {
        this.precipitation = precipitation;
    }

    public String getPressure() {
        return pressure;
    }

    public void setPressure(String pressure) {
        this.pressure = pressure;
    }

    public void setVisibility(String visibility) {
        this.visibility = visibility;
    }

    public String getWindDirection() {
        return windDirection;
    }

    public void setWindDirection(String windDirection) {
        this.windDirection = windDirection;
    }

    public String getWindScale() {
        return windScale;
    }

    public void setWindScale(String windScale) {
        this.windScale = windScale;
    }

    public String getWindSpeed() {
        return windSpeed;
    }

    public void setWindSpeed(String windSpeed) {
        this.windSpeed = windSpeed;
    }
}
