/*
 * Declares Formattable, a type with no methods, which DefaultFormattable implements.
 */
package com.ralnoren.weather.widgets.format;

public interface Formattable {
}
