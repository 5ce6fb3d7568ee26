/*
 * Shape on BaseShape that adds getters and setters for a rectangle, a corner radius and an alpha
 * value alongside the nine Shape overrides. Every one of these fifteen methods throws a
 * NullPointerException unconditionally, so no value passed to a setter is kept and no getter
 * returns. Any call on an instance of this class ends in that exception.
 */
package com.ralnoren.weather.widgets.drawing.shape;

import android.graphics.RectF;

import com.ralnoren.weather.widgets.drawing.model.Transform;
import com.ralnoren.weather.widgets.drawing.model.Range;

public class RadiusShape extends BaseShape {

    public void setRect(RectF rect) {
        throw new NullPointerException();
    }

    public void setRadius(float radius) {
        throw new NullPointerException();
    }

    public RectF getRect() {
        throw new NullPointerException();
    }

    public float getRadius() {
        throw new NullPointerException();
    }

    public void setAlpha(int alpha) {
        throw new NullPointerException();
    }

    public int getAlpha() {
        throw new NullPointerException();
    }

    @Override
    public void setStyle(Range style) {
        throw new NullPointerException();
    }

    @Override
    public Range getStyle() {
        throw new NullPointerException();
    }

    @Override
    public void applyStyle(Range style) {
        throw new NullPointerException();
    }

    @Override
    public Range getDefaultStyle() {
        throw new NullPointerException();
    }

    @Override
    public Transform getTransform() {
        throw new NullPointerException();
    }

    @Override
    public void setVisible(boolean visible) {
        throw new NullPointerException();
    }

    @Override
    public boolean isVisible() {
        throw new NullPointerException();
    }

    @Override
    public void invalidate() {
        throw new NullPointerException();
    }

    @Override
    public void select() {
        throw new NullPointerException();
    }
}
