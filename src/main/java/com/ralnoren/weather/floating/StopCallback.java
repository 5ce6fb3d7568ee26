/*
 * Single method that StopBroadCastReceiver calls on a stop broadcast.
 */
package com.ralnoren.weather.floating;

public interface StopCallback {
    void stop();
}
