/*
 * A CircleShape whose index setter and getter each throw NullPointerException unconditionally.
 */
package com.ralnoren.weather.widgets.drawing.shape;

public class CircleIndexShape extends CircleShape {

    public void setIndex(int index) {
        throw new NullPointerException();
    }

    public int getIndex() {
        throw new NullPointerException();
    }
}
