package com.ralnoren.weather.widgets.drawing.model;

/**
 * Type named by the unused chart/drawing classes; it has no members.
 */
public class Range {
}
