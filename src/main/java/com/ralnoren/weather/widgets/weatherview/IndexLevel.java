/*
 * Levels for DailyItem.level; EXCELLENT is the only one.
 */
package com.ralnoren.weather.widgets.weatherview;

/**
 * Air quality level of one day in the daily chart.
 */
public enum IndexLevel {
    EXCELLENT
}
