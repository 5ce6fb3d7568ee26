/*
 * Middle style: an update every 100 ms, ten a second.
 */
package com.ralnoren.weather.floating;

public class FloatStyleTwo extends FloatStyle {

    @Override
    public long getInterval() {
        return 100;
    }
}
