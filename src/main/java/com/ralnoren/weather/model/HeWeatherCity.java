/*
 * Read-only: with no setters or constructor, only Gson's fill by field name sets values, so a
 * renamed field silently stays null.
 */
package com.ralnoren.weather.model;

/**
 * One city of the asset heweather_city_list.json, read with Gson (field names = JSON keys).
 */
public class HeWeatherCity {
    private String id;
    private String cityEn;
    private String cityZh;
    private String provinceZh;

    public String getId() {
        return id;
    }

    public String getCityEn() {
        return cityEn;
    }

    public String getCityZh() {
        return cityZh;
    }

    public String getProvinceZh() {
        return provinceZh;
    }
}
