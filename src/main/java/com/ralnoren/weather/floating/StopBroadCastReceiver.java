/*
 * Passes a broadcast with the stop_service action to the StopCallback held in the public field; it
 * ignores every other action.
 */
package com.ralnoren.weather.floating;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Calls the callback when the "stop_service" broadcast arrives.
 */
public class StopBroadCastReceiver extends BroadcastReceiver {

    public StopCallback callback;

    @Override
    public void onReceive(Context context, Intent intent) {
        // Comparing from the literal side makes an intent without an action simply fail the test.
        if ("stop_service".equals(intent.getAction())) {
            callback.stop();
        }
    }
}
