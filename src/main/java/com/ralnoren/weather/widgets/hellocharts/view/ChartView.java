/*
 * An empty interface that declares no methods and serves only as a type.
 */
package com.ralnoren.weather.widgets.hellocharts.view;

public interface ChartView {
}
