/*
 * Wrapper that Gson fills for GirlsController.getGank; T is List<Gank>.
 */
package com.ralnoren.weather.http;

/**
 * Envelope of the Gank answers: the payload sits in results.
 */
public class BaseGankResponse<T> {
    public T results;
}
