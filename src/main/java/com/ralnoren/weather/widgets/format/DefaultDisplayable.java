/*
 * Implements the empty Displayable type, and on construction builds its own NumberFormatHelper and
 * runs its setup once.
 */
package com.ralnoren.weather.widgets.format;

public class DefaultDisplayable implements Displayable {
    private NumberFormatHelper formatter;

    public DefaultDisplayable() {
        formatter = new NumberFormatHelper();
        formatter.initFormatter();
    }
}
