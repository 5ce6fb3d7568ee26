/*
 * Holds one warning's fields as strings filled through setters. Only level, title and typeName can
 * be read back here. Extending DataSupport lets LitePal save it as a table row, and Serializable
 * lets it be written by Java serialization along with the model that holds it.
 */
package com.ralnoren.weather.model.weather.module;

import org.litepal.crud.DataSupport;

import java.io.Serializable;

/**
 * One weather warning (one of WeatherModelInfo's warringInfos). Stored through LitePal with its WeatherModelInfo.
 */
public class WeatherWarringInfo extends DataSupport implements Serializable {
    /**
     * Fields are kept as received and none is checked or parsed, so any of them is null until its
     * setter runs.
     */
    private String warnId;
    private String startTime;
    private String endTime;
    private String sender;
    private String level;
    private String pubTime;
    private String status;
    private String text;
    private String title;
    private String type;
    private String typeName;

    public void setWarnId(String warnId) {
        this.warnId = warnId;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setSender(String sender) {
        this.sender = sender;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public void setPubTime(String pubTime) {
        this.pubTime = pubTime;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }
}
