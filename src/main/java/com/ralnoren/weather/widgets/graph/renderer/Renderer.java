package com.ralnoren.weather.widgets.graph.renderer;

/**
 * Type named by the unused chart/drawing classes; it has no members.
 */
public class Renderer {
}
