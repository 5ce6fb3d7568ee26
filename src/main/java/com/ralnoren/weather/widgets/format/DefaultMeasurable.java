/*
 * Implements the empty Measurable type, and on construction builds its own NumberFormatHelper and
 * runs its setup once.
 */
package com.ralnoren.weather.widgets.format;

public class DefaultMeasurable implements  Measurable{

    private NumberFormatHelper formatter;

    public DefaultMeasurable() {
        formatter = new NumberFormatHelper();
        formatter.initFormatter();
    }
}
