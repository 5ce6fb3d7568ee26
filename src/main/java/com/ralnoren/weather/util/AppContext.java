/*
 * Returns the context App stored in onCreate, which is null before then.
 */
package com.ralnoren.weather.util;

import android.content.Context;

import com.ralnoren.weather.App;

/**
 * 工具类，获取Context
 */
public class AppContext {
    public static Context getContext() {
        return App.getAppContext();
    }
}
