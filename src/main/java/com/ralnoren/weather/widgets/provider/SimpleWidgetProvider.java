/*
 * Fills home-screen widgets with the cached weather. onUpdate lets the base class run first and
 * then calls refreshWidget. updateViews writes the city, current text and temperature, today's
 * range and the fetch time into every RemoteViews in the inherited remoteViewsMap, then pushes
 * each one to its widget id.
 */
package com.ralnoren.weather.widgets.provider;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.widget.RemoteViews;

import com.ralnoren.weather.R;
import com.ralnoren.weather.model.weather.WeatherModelInfo;
import com.ralnoren.weather.model.weather.module.WeatherDailyInfo;
import com.ralnoren.weather.util.DateUtils;

import java.util.Map;

/**
 * Home-screen widget: city, current weather and temperature, today's range and the fetch time.
 */
public class SimpleWidgetProvider extends WeatherBaseWidgetProvider {

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        super.onUpdate(context, appWidgetManager, appWidgetIds);
        refreshWidget();
    }

    /**
     * With no weather the views keep the layout's placeholders.
     */
    @Override
    protected void updateViews(WeatherModelInfo weatherInfo) {
        // Each entry pairs a widget id with its views, so every placed widget gets the same
        // weather.
        for (Map.Entry<Integer, RemoteViews> entry : remoteViewsMap.entrySet()) {
            RemoteViews views = entry.getValue();
            if (weatherInfo != null) {
                // Each part is written only when present; a missing part leaves that text as the
                // views last had it.
                if (weatherInfo.getCityInfo() != null) {
                    views.setTextViewText(R.id.widget_city, weatherInfo.getCityInfo().getCity());
                }
                if (weatherInfo.getNowInfo() != null) {
                    views.setTextViewText(R.id.widget_weather, weatherInfo.getNowInfo().getHourlyText());
                    views.setTextViewText(R.id.widget_temp, weatherInfo.getNowInfo().getTemperature() + "℃");
                }
                // Index 0 of the daily list is taken as today; with min 15 and max 25 the text
                // reads 15℃~25℃.
                if (weatherInfo.getDailyInfos() != null && weatherInfo.getDailyInfos().size() > 0) {
                    WeatherDailyInfo today = weatherInfo.getDailyInfos().get(0);
                    views.setTextViewText(R.id.widget_range, today.getTemperatureMin() + "℃~" + today.getTemperatureMax() + "℃");
                }
                // The cache timestamp is formatted with DateUtils.timeFormat and the suffix 发布 is
                // appended.
                views.setTextViewText(R.id.widget_time, DateUtils.formatWith(DateUtils.toDate(weatherInfo.getTimeStamp()), DateUtils.timeFormat) + "发布");
            }
            appWidgetManager.updateAppWidget(entry.getKey(), views);
        }
    }
}
