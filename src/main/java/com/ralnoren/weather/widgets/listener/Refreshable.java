/*
 * Declares a single no-argument refresh method for objects that can be asked to refresh.
 */
package com.ralnoren.weather.widgets.listener;

public interface Refreshable {
    
    public void refresh();
    
}
