/*
 * Slowest style: one update every 1000 ms, once a second.
 */
package com.ralnoren.weather.floating;

public class FloatStyleThree extends FloatStyle {

    @Override
    public long getInterval() {
        return 1000;
    }
}
