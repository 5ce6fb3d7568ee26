/*
 * Abstract Shape implementation adding no members, so concrete subclasses implement every Shape
 * method.
 */
package com.ralnoren.weather.widgets.drawing.shape;

public abstract class BaseShape implements Shape {
}
