/*
 * Gson fills the private fields by name and there are no setters, so city, lat and lon must keep
 * the JSON keys' names.
 */
package com.ralnoren.weather.http;

/**
 * Position of this device's IP address as ip-api.com answers it (http://ip-api.com/json/).
 */
public class BasePositionResponse {

    private String city;
    private double lat;
    private double lon;

    public String getCity() {
        return city;
    }

    public double getLat() {
        return lat;
    }

    public double getLon() {
        return lon;
    }
}
