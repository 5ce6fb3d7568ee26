/*
 * Wrapper that Gson fills for each BusController call; T is that endpoint's payload.
 */
package com.ralnoren.weather.http;

/**
 * Envelope of the bus service's answers: the payload sits in data.
 */
public class BaseBusResponse<T> {
    public T data;
}
