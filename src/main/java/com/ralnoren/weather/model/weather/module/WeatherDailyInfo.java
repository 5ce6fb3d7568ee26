/*
 * LitePal record for one forecast day, kept as a flat row of strings. A day half and a night half
 * each have a weather code, text and wind values, followed by humidity, pressure, sun, moon,
 * visibility, UV, precipitation and the two temperatures. Setters fill every field, but getters
 * exist only for date, the day code, text, wind direction and speed, the night code and text,
 * sunrise, sunset and the two temperatures. The rest are stored without ever being read back
 * through this class. No value is parsed or checked here.
 */
package com.ralnoren.weather.model.weather.module;

import org.litepal.crud.DataSupport;

import java.io.Serializable;

/**
 * One day of the 15-day forecast (one of WeatherModelInfo's dailyInfos). Stored through LitePal with its WeatherModelInfo.
 */
public class WeatherDailyInfo extends DataSupport implements Serializable {
    /**
     * Raw date string; no format is checked.
     */
    private String date;
    private String cloud;
    /**
     * For the day half, code, text, wind direction and wind speed can be read back; dailyWindScale
     * is only written.
     */
    private String dailyCode;
    private String dailyText;
    private String dailyWindDirection;
    private String dailyWindScale;
    private String dailyWindSpeed;
    /**
     * For the night half, only code and text have getters; the three night wind fields are only
     * written.
     */
    private String nightCode;
    private String nightText;
    private String nightWindDirection;
    private String nightWindScale;
    private String nightWindSpeed;
    /**
     * From humidity to precipitation, only sunRise and sunSet have getters.
     */
    private String humidity;
    private String pressure;
    private String sunRise;
    private String sunSet;
    /**
     * moonRiste and moonPhas keep these spellings; LitePal takes column names from field names, so
     * renaming them changes the column.
     */
    private String moonRiste;
    private String moonSet;
    private String moonPhas;
    private String visibility;
    private String uvIndex;
    private String precipitation;
    /**
     * Max and min are separate strings, so working with the range means parsing both: "12" and "3"
     * give a spread of 9.
     */
    private String temperatureMax;
    private String temperatureMin;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setCloud(String cloud) {
        this.cloud = cloud;
    }

    public String getDailyCode() {
        return dailyCode;
    }

    public void setDailyCode(String dailyCode) {
        this.dailyCode = dailyCode;
    }

    public String getDailyText() {
        return dailyText;
    }

    public void setDailyText(String dailyText) {
        this.dailyText = dailyText;
    }

    public String getDailyWindDirection() {
        return dailyWindDirection;
    }

    public void setDailyWindDirection(String dailyWindDirection) {
        this.dailyWindDirection = dailyWindDirection;
    }

    public void setDailyWindScale(String dailyWindScale) {
        this.dailyWindScale = dailyWindScale;
    }

    public String getDailyWindSpeed() {
        return dailyWindSpeed;
    }

    public void setDailyWindSpeed(String dailyWindSpeed) {
        this.dailyWindSpeed = dailyWindSpeed;
    }

    public String getNightCode() {
        return nightCode;
    }

    public void setNightCode(String nightCode) {
        this.nightCode = nightCode;
    }

    public String getNightText() {
        return nightText;
    }

    public void setNightText(String nightText) {
        this.nightText = nightText;
    }

    public void setNightWindDirection(String nightWindDirection) {
        this.nightWindDirection = nightWindDirection;
    }

    public void setNightWindScale(String nightWindScale) {
        this.nightWindScale = nightWindScale;
    }

    public void setNightWindSpeed(String nightWindSpeed) {
        this.nightWindSpeed = nightWindSpeed;
    }

    public void setHumidity(String humidity) {
        this.humidity = humidity;
    }

    public void setPressure(String pressure) {
        this.pressure = pressure;
    }

    public String getSunRise() {
        return sunRise;
    }

    public void setSunRise(String sunRise) {
        this.sunRise = sunRise;
    }

    public String getSunSet() {
        return sunSet;
    }

    public void setSunSet(String sunSet) {
        this.sunSet = sunSet;
    }

    public void setMoonRiste(String moonRiste) {
        this.moonRiste = moonRiste;
    }

    public void setMoonSet(String moonSet) {
        this.moonSet = moonSet;
    }

    public void setMoonPhas(String moonPhas) {
        this.moonPhas = moonPhas;
    }

    public void setVisibility(String visibility) {
        this.visibility = visibility;
    }

    public void setUvIndex(String uvIndex) {
        this.uvIndex = uvIndex;
    }

    public void setPrecipitation(String precipitation) {
        this.precipitation = precipitation;
    }

    public String getTemperatureMax() {
        return temperatureMax;
    }

    public void setTemperatureMax(String temperatureMax) {
        this.temperatureMax = temperatureMax;
    }

    public String getTemperatureMin() {
        return temperatureMin;
    }

    public void setTemperatureMin(String temperatureMin) {
        this.temperatureMin = temperatureMin;
    }
}
