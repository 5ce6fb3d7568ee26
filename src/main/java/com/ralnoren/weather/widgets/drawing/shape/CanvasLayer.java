/*
 * Both draw and reset throw a NullPointerException on every call, without touching the canvas.
 */
package com.ralnoren.weather.widgets.drawing.shape;

import android.graphics.Canvas;

public class CanvasLayer {

    public void draw(Canvas canvas) {
        throw new NullPointerException();
    }

    public void reset() {
        throw new NullPointerException();
    }
}
