/*
 * Gives a chart object one surface for taking a Renderer, a six-int bounds box and a float value,
 * and for a draw request.
 */
package com.ralnoren.weather.widgets.chart;

import com.ralnoren.weather.widgets.graph.renderer.Renderer;

public class Chart {
    public void setRenderer(Renderer renderer) {
        throw null;
    }

    public void setBounds(int left, int top, int right, int bottom, int width, int height) {
        throw null;
    }

    public float getValue() {
        throw null;
    }

    public void setValue(float value) {
        throw null;
    }

    public void draw() {
        throw null;
    }
}
