/*
 * Getters only; Gson fills code and icon by field name, and either stays null when its key is
 * missing.
 */
package com.ralnoren.weather.model;

/**
 * One entry of the asset weather_map.json, read with Gson: a weather code and the icon Glide loads for it
 * (an image URI, e.g. an asset file).
 */
public class WeatherBean {
    private String code;
    private String icon;

    public String getCode() {
        return code;
    }

    public String getIcon() {
        return icon;
    }
}
