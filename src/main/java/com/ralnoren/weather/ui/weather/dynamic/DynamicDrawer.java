/*
 * Anything that can paint itself onto a supplied Canvas.
 */
package com.ralnoren.weather.ui.weather.dynamic;

import android.graphics.Canvas;

public interface DynamicDrawer {
    void draw(Canvas canvas);
}
