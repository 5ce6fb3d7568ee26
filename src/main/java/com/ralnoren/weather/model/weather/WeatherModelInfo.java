/*
 * Holds everything known about one city's weather as a LitePal record that can also be serialized.
 * It keeps city info, current conditions, daily, hourly and minutely forecasts, warnings, air data
 * and indices, along with an index and a timestamp. Plain getters and setters expose each part.
 * equals treats two records as equal only when both have city info and their city values match,
 * and ignores every other field.
 */
package com.ralnoren.weather.model.weather;

import com.ralnoren.weather.model.weather.module.WeatherAirInfo;
import com.ralnoren.weather.model.weather.module.WeatherCityInfo;
import com.ralnoren.weather.model.weather.module.WeatherDailyInfo;
import com.ralnoren.weather.model.weather.module.WeatherHourlyInfo;
import com.ralnoren.weather.model.weather.module.WeatherIndicesInfo;
import com.ralnoren.weather.model.weather.module.WeatherMinutelyInfo;
import com.ralnoren.weather.model.weather.module.WeatherNowInfo;
import com.ralnoren.weather.model.weather.module.WeatherWarringInfo;

import java.io.Serializable;
import java.util.List;

import org.litepal.crud.DataSupport;

public class WeatherModelInfo extends DataSupport implements Serializable, Cloneable {
    private int index;
    private WeatherCityInfo cityInfo;
    private WeatherNowInfo nowInfo;
    private long timeStamp;
    private List<WeatherDailyInfo> dailyInfos;
    private List<WeatherHourlyInfo> houlyInfos;
    private List<WeatherWarringInfo> warringInfos;
    private WeatherAirInfo airInfo;
    private WeatherMinutelyInfo minutelyInfo;
    private List<WeatherIndicesInfo> indicesInfo;

    public int getIndex() {
        return index;
    }

    public WeatherCityInfo getCityInfo() {
        return cityInfo;
    }

    public WeatherNowInfo getNowInfo() {
        return nowInfo;
    }

    public long getTimeStamp() {
        return timeStamp;
    }

    public List<WeatherDailyInfo> getDailyInfos() {
        return dailyInfos;
    }

    public List<WeatherHourlyInfo> getHoulyInfos() {
        return houlyInfos;
    }

    public List<WeatherWarringInfo> getWarringInfos() {
        return warringInfos;
    }

    public WeatherAirInfo getAirInfo() {
        return airInfo;
    }

    public WeatherMinutelyInfo getMinutelyInfo() {
        return minutelyInfo;
    }

    public List<WeatherIndicesInfo> getIndicesInfo() {
        return indicesInfo;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setCityInfo(WeatherCityInfo cityInfo) {
        this.cityInfo = cityInfo;
    }

    public void setNowInfo(WeatherNowInfo nowInfo) {
        this.nowInfo = nowInfo;
    }

    public void setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
    }

    public void setDailyInfos(List<WeatherDailyInfo> dailyInfos) {
        this.dailyInfos = dailyInfos;
    }

    public void setHoulyInfos(List<WeatherHourlyInfo> houlyInfos) {
        this.houlyInfos = houlyInfos;
    }

    public void setWarringInfos(List<WeatherWarringInfo> warringInfos) {
        this.warringInfos = warringInfos;
    }

    public void setAirInfo(WeatherAirInfo airInfo) {
        this.airInfo = airInfo;
    }

    public void setMinutelyInfo(WeatherMinutelyInfo minutelyInfo) {
        this.minutelyInfo = minutelyInfo;
    }

    public void setIndicesInfo(List<WeatherIndicesInfo> indicesInfo) {
        this.indicesInfo = indicesInfo;
    }

    /**
     * Equality rests on the city alone: the classes must be the same, both cityInfo values must be
     * present, and the getCity() values must be equal.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        // Compares the exact class rather than using instanceof, so an instance of a subclass
        // never equals a WeatherModelInfo.
        if (WeatherModelInfo.class != obj.getClass()) {
            return false;
        }
        WeatherModelInfo objInfo = (WeatherModelInfo) obj;
        // A record without cityInfo equals only itself, through the identity check above, even
        // when every other field matches.
        if (objInfo.getCityInfo() == null || this.getCityInfo() == null) {
            return false;
        }
        // Calls equals on this record's city value, so a null city on this side throws
        // NullPointerException instead of returning false.
        return this.getCityInfo().getCity().equals(objInfo.getCityInfo().getCity());
    }
}
