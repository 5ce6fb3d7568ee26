package com.ralnoren.weather.widgets.graph.data;

/**
 * Type named by the unused chart/drawing classes; it has no members.
 */
public class Range {
}
