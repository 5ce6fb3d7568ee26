package com.ralnoren.weather.widgets.drawing.behavior;

/**
 * 标志
 */
public interface Marker {
}
