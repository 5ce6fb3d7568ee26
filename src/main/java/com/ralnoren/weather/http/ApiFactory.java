/*
 * Each getter builds its controller on the first call, using RetrofitManager and that service's
 * base URL, and returns the cached one after that. All getters are static synchronized on the same
 * class lock, so two threads can never both build a controller.
 */
package com.ralnoren.weather.http;

import com.ralnoren.weather.http.api.BusController;
import com.ralnoren.weather.http.api.GirlsController;
import com.ralnoren.weather.http.api.PositionController;

/**
 * Hands out one instance of each Retrofit controller.
 */
public class ApiFactory {

    /**
     * Null until its getter first runs; never reset.
     */
    private static PositionController positionController;
    private static BusController busController;
    private static GirlsController girlsController;

    public static synchronized PositionController getPositionController() {
        if (positionController == null) {
            // Each controller gets its own Retrofit, but all of them share RetrofitManager's
            // single client and Gson.
            positionController = RetrofitManager.retrofit("http://ip-api.com/").create(PositionController.class);
        }
        return positionController;
    }

    public static synchronized BusController getBusController() {
        if (busController == null) {
            busController = RetrofitManager.retrofit("http://api.nearbybus.cn/").create(BusController.class);
        }
        return busController;
    }

    public static synchronized GirlsController getGirlsController() {
        if (girlsController == null) {
            girlsController = RetrofitManager.retrofit("http://gank.io/").create(GirlsController.class);
        }
        return girlsController;
    }
}
