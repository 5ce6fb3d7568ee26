/*
 * Method-free interface that serves only as a type tag.
 */
package com.ralnoren.weather.widgets.drawing.behavior;

public interface Selectable {
}
