/*
 * LitePal record of a city's identity and place, with every value held as a string.
 */
package com.ralnoren.weather.model.weather.module;

import org.litepal.crud.DataSupport;

import java.io.Serializable;

/**
 * One city from the weather service's city lookup (owned one-to-one by WeatherModelInfo). Stored through LitePal with its WeatherModelInfo.
 */
public class WeatherCityInfo extends DataSupport implements Serializable {
    private String cityId;
    private String city;
    /**
     * country, exLink and rank have setters but no getters, so they are stored but never read
     * through this class.
     */
    private String country;
    /**
     * lat and lon are stored as text; turning them into numbers, e.g. Double.parseDouble("39.9"),
     * throws on null or on text that is not a number.
     */
    private String lat;
    private String lon;
    private String exLink;
    private String province;
    private String rank;
    /**
     * The only field besides the city's own data; it has both a getter and a setter and is filled
     * independently of the others.
     */
    private String baiduGPSAddress;

    public String getCityId() {
        return cityId;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getLon() {
        return lon;
    }

    public void setLon(String lon) {
        this.lon = lon;
    }

    public void setExLink(String exLink) {
        this.exLink = exLink;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public void setRank(String rank) {
        this.rank = rank;
    }

    public String getBaiduGPSAddress() {
        return baiduGPSAddress;
    }

    public void setBaiduGPSAddress(String baiduGPSAddress) {
        this.baiduGPSAddress = baiduGPSAddress;
    }
}
