/*
 * Concrete Shape built on BaseShape that overrides all nine Shape methods: style, default style,
 * transform, visibility, invalidation and selection. Every override throws a NullPointerException
 * unconditionally and ignores any argument, so an instance cannot be styled, shown or selected
 * through these methods.
 */
package com.ralnoren.weather.widgets.drawing.shape;

import com.ralnoren.weather.widgets.drawing.model.Transform;
import com.ralnoren.weather.widgets.drawing.model.Range;

public class RectShape extends BaseShape {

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
