/*
 * Contract for drawable shapes: setting, reading and applying a Range style, a default style, a
 * Transform, visibility, invalidation and selection.
 */
package com.ralnoren.weather.widgets.drawing.shape;

import com.ralnoren.weather.widgets.drawing.model.Transform;
import com.ralnoren.weather.widgets.drawing.model.Range;

public interface Shape {
    void setStyle(Range style);

    Range getStyle();

    void applyStyle(Range style);

    Range getDefaultStyle();

    Transform getTransform();

    void setVisible(boolean visible);

    boolean isVisible();

    void invalidate();

    void select();
}
