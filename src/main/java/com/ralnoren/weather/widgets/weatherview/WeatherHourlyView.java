/*
 * Draws the hourly chart: one pass over the items prints each column's time, icon and weather text
 * and collects the temperatures with their minimum and maximum, then one line through all of them
 * is drawn scaled to that range.
 */
package com.ralnoren.weather.widgets.weatherview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.core.content.ContextCompat;


/**
 * 24-hour chart: per hour the time, weather icon and text on top, and the temperature line below.
 */
public class WeatherHourlyView extends TemperatureChartView<HourlyItem> {

    public WeatherHourlyView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (list.isEmpty()) {
            return;
        }
        // With rows of 20 dp the time sits on baseline 20 dp, the icon spans 30 to 50 dp, the
        // weather text sits on 68 dp, and the line area runs from 96 dp to 8 dp above the bottom.
        float row = 20 * density;
        int iconSize = (int) (20 * density);
        int[] temperatures = new int[list.size()];
        int min = Integer.MAX_VALUE;
        int max = Integer.MIN_VALUE;
        for (int i = 0; i < list.size(); i++) {
            HourlyItem item = list.get(i);
            temperatures[i] = item.temperature;
            min = Math.min(min, item.temperature);
            max = Math.max(max, item.temperature);
            drawText(canvas, item.time, i, row, dayTextColor);
            if (item.icon != 0) {
                // The drawable is loaded again on every draw.
                Drawable icon = ContextCompat.getDrawable(getContext(), item.icon);
                int left = (int) (getColumnWidth() * (i + 0.5f)) - iconSize / 2;
                icon.setBounds(left, (int) (row * 1.5f), left + iconSize, (int) (row * 1.5f) + iconSize);
                icon.draw(canvas);
            }
            drawText(canvas, item.weatherText, i, row * 3 + 8 * density, dayTextColor);
        }
        drawTemperatureLine(canvas, temperatures, min, max, row * 4 + 16 * density, getHeight() - 8 * density,
                dayLineColor, dayCircleColor, dayTextColor, true);
    }
}
