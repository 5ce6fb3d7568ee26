package com.ralnoren.weather.http;

/**
 * The answer of pv.sohu.com/cityjson (PositionController.getIP); nothing reads its fields.
 */
public class BaseIPResponse {
}
