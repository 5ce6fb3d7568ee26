/*
 * Declares nothing, and implementing it only tags a type.
 */
package com.ralnoren.weather.widgets.drawing.behavior;

public interface Resizable {
}
