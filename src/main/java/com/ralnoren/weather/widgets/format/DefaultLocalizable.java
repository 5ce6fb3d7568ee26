/*
 * Implements the empty Localizable type, and on construction builds its own NumberFormatHelper and
 * runs its setup once.
 */
package com.ralnoren.weather.widgets.format;

public class DefaultLocalizable implements Localizable{

    private NumberFormatHelper formatter;

    public DefaultLocalizable() {
        formatter = new NumberFormatHelper();
        formatter.initFormatter();
    }
}
