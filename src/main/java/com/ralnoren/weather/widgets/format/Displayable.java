/*
 * Declares Displayable, a type with no methods, which DefaultDisplayable implements.
 */
package com.ralnoren.weather.widgets.format;

public interface Displayable {
}
