/*
 * Declares what an item controller offers: a reset, ChangeListener registration, and setting it
 * from two Range values.
 */
package com.ralnoren.weather.widgets.listener;

import com.ralnoren.weather.widgets.graph.data.Range;

public interface ItemController {

    public void reset();

    public void addChangeListener(ChangeListener listener);

    public void setRange(Range range, Range range1);

}
