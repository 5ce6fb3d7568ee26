/*
 * Draws the daily chart: each column gets date, weekday and day weather at the top and night
 * weather and wind direction at the bottom, with lines through the highs and lows in between. Both
 * lines share one scale from the lowest low to the highest high, so a day's high point is never
 * below its low point while maxTemp is at least minTemp.
 */
package com.ralnoren.weather.widgets.weatherview;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;


/**
 * Daily chart: per day the date, weekday and day weather on top, the high temperatures (day line)
 * and low temperatures (night line), then the night weather and the wind at the bottom.
 */
public class WeatherView extends TemperatureChartView<DailyItem> {
    private int nightCircleColor = 0xFFFFFFFF;
    private int nightTextColor = 0xFFFFFFFF;

    public WeatherView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setNightCircleColor(int color) {
        nightCircleColor = color;
        invalidate();
    }

    public void setNightTextColor(int color) {
        nightTextColor = color;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (list.isEmpty()) {
            return;
        }
        float row = 20 * density;
        int[] highs = new int[list.size()];
        int[] lows = new int[list.size()];
        int min = Integer.MAX_VALUE;
        int max = Integer.MIN_VALUE;
        for (int i = 0; i < list.size(); i++) {
            DailyItem item = list.get(i);
            highs[i] = item.maxTemp;
            lows[i] = item.minTemp;
            min = Math.min(min, item.minTemp);
            max = Math.max(max, item.maxTemp);
            drawText(canvas, item.date, i, row, dayTextColor);
            drawText(canvas, item.week, i, row * 2, dayTextColor);
            drawText(canvas, item.dayText, i, row * 3, dayTextColor);
            // Bottom rows count up from getHeight(): night text on height - 40 dp, wind direction
            // on height - 20 dp.
            drawText(canvas, item.nightText, i, getHeight() - row * 2, nightTextColor);
            drawText(canvas, item.windDirection, i, getHeight() - row, nightTextColor);
        }
        // The line band runs from 88 dp down to 80 dp above the bottom, leaving space for the
        // labels under the night line.
        float top = row * 4 + 8 * density;
        float bottom = getHeight() - row * 4;
        drawTemperatureLine(canvas, highs, min, max, top, bottom, dayLineColor, dayCircleColor, dayTextColor, true);
        drawTemperatureLine(canvas, lows, min, max, top, bottom, nightLineColor, nightCircleColor, nightTextColor, false);
    }
}
