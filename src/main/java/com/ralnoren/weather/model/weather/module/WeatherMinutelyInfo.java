/*
 * LitePal record with one string column, summary, that can be both set and read; it holds only
 * that text, with no values per minute.
 */
package com.ralnoren.weather.model.weather.module;

import org.litepal.crud.DataSupport;

import java.io.Serializable;

/**
 * Minutely precipitation summary (owned one-to-one by WeatherModelInfo). Stored through LitePal with its WeatherModelInfo.
 */
public class WeatherMinutelyInfo extends DataSupport implements Serializable {
    private String summary;

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }
}
