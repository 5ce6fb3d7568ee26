/*
 * LitePal maps each private field to a column. Setters fill them all, but only aqi, category, pm25
 * and primary are read back through getters. Every value is a string, so this class enforces no
 * unit or range. Serializable lets the object be written with Java serialization.
 */
package com.ralnoren.weather.model.weather.module;

import org.litepal.crud.DataSupport;

import java.io.Serializable;

/**
 * Current air quality (owned one-to-one by WeatherModelInfo). Stored through LitePal with its WeatherModelInfo.
 */
public class WeatherAirInfo extends DataSupport implements Serializable {
    /**
     * A string; parse it before comparing it with a number, since "9" sorts after "10" as text.
     */
    private String aqi;
    private String category;
    /**
     * level, pm10, co, no2, o3 and so2 are only written; LitePal stores them, but no getter
     * returns them.
     */
    private String level;
    private String pm10;
    private String pm25;
    private String primary;
    private String co;
    private String no2;
    private String o3;
    private String so2;

    public String getAqi() {
        return aqi;
    }

    public void setAqi(String aqi) {
        this.aqi = aqi;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public void setPm10(String pm10) {
        this.pm10 = pm10;
    }

    public String getPm25() {
        return pm25;
    }

    public void setPm25(String pm25) {
        this.pm25 = pm25;
    }

    public String getPrimary() {
        return primary;
    }

    public void setPrimary(String primary) {
        this.primary = primary;
    }

    public void setCo(String co) {
        this.co = co;
    }

    public void setNo2(String no2) {
        this.no2 = no2;
    }

    public void setO3(String o3) {
        this.o3 = o3;
    }

    public void setSo2(String so2) {
        this.so2 = so2;
    }
}
