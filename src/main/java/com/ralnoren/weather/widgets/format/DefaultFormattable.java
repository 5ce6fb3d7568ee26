/*
 * Implements the empty Formattable type, and on construction builds its own NumberFormatHelper and
 * runs its setup once.
 */
package com.ralnoren.weather.widgets.format;

public class DefaultFormattable implements Formattable{
    private NumberFormatHelper formatter;

    public DefaultFormattable() {
        formatter = new NumberFormatHelper();
        formatter.initFormatter();
    }
}
