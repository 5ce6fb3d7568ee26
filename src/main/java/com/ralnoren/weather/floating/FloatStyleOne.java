/*
 * Fastest style: an update every 10 ms, about 100 a second.
 */
package com.ralnoren.weather.floating;

public class FloatStyleOne extends FloatStyle {

    @Override
    public long getInterval() {
        return 10;
    }
}
