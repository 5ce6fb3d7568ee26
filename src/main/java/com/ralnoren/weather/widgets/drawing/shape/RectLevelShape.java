/*
 * A RectShape adding level accessors, both of which always throw NullPointerException.
 */
package com.ralnoren.weather.widgets.drawing.shape;

public class RectLevelShape extends RectShape {

    public void setLevel(int level) {
        throw new NullPointerException();
    }

    public int getLevel() {
        throw new NullPointerException();
    }
}
