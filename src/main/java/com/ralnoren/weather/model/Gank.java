/*
 * Gson fills url by field name; there is no setter.
 */
package com.ralnoren.weather.model;

/**
 * One Gank picture entry.
 */
public class Gank {
    private String url;

    public String getUrl() {
        return url;
    }
}
