/*
 * LitePal record for one index entry: category, name and type can be read back, while level and
 * text are only set and stored.
 */
package com.ralnoren.weather.model.weather.module;

import org.litepal.crud.DataSupport;

import java.io.Serializable;

/**
 * One living index of the day (one of WeatherModelInfo's indicesInfo). Stored through LitePal with its WeatherModelInfo.
 */
public class WeatherIndicesInfo extends DataSupport implements Serializable {
    private String category;
    private String level;
    private String name;
    private String text;
    /**
     * Holds any string; nothing here limits it to a fixed set of values.
     */
    private String type;

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
