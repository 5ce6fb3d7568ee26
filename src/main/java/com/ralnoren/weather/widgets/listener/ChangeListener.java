/*
 * Declares ChangeListener, an EventListener with no methods, which ItemController and ListenerHost
 * accept in addChangeListener.
 */
package com.ralnoren.weather.widgets.listener;

import java.util.EventListener;

public interface ChangeListener extends EventListener{
}
