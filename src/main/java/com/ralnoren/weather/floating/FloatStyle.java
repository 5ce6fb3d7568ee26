package com.ralnoren.weather.floating;

/**
 * A floating clock option: how often the clock's time is updated.
 */
public abstract class FloatStyle {

    /**
     * Milliseconds between two time updates.
     */
    public abstract long getInterval();
}
