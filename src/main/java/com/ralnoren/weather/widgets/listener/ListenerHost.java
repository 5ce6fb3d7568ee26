/*
 * Declares a one-method contract for objects that accept ChangeListener registrations.
 */
package com.ralnoren.weather.widgets.listener;

public interface ListenerHost {
    public void addChangeListener(ChangeListener listener);
}
