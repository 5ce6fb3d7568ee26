package com.ralnoren.weather.bean;

/**
 * 占位符
 */
public class Placeholder {
}
