/*
 * name and desc have no setter or constructor, so only reflection-based filling such as Gson's
 * sets them; value can also be set afterwards.
 */
package com.ralnoren.weather.model;

/**
 * One air-quality row of AqiAdapter: pollutant name, description and value.
 */
public class AqiDetailBean {
    private String name;
    private String desc;
    private String value;

    public String getName() {
        return name;
    }

    public String getDesc() {
        return desc;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
