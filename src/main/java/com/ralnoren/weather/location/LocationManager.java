/*
 * Owns one shared LocationClient set up for high accuracy, with GPS and address lookup, and serves
 * one-shot fix requests. requestLocation registers a wrapper listener and starts the client if it
 * is not running. On the first fix, the wrapper passes it to the caller's listener, unregisters
 * itself and stops the client.
 */
package com.ralnoren.weather.location;

import android.content.Context;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

/**
 * 定位相关管理类
 */

public class LocationManager {

    private static volatile LocationManager instance;
    private LocationClient client;

    private LocationManager(Context context) {
        client = new LocationClient(context);

        //配置定位SDK参数
        LocationClientOption option = new LocationClientOption();
        //设置定位模式为高精度
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        //使用gps
        option.setOpenGps(true);
        //需要地址信息
        option.setIsNeedAddress(true);

        client.setLocOption(option);
    }

    /**
     * Only the first caller's context is used, reduced to its application context so that an
     * Activity is not held by the singleton; later calls return the existing instance.
     */
    public static LocationManager getInstance(Context context) {
        if (instance == null) {
            synchronized (LocationClient.class) {
                if (instance == null) {
                    instance = new LocationManager(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    public void requestLocation(final BDLocationListener listener) {
        BDLocationListener locationListener = new BDLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation location) {
                listener.onReceiveLocation(location);
                // Removing the wrapper after its first callback keeps it from firing again on
                // later fixes.
                client.unRegisterLocationListener(this);
                stopLocation();
            }
        };
        client.registerLocationListener(locationListener);
        // The client is started only when it is not already running, so overlapping requests share
        // one running client.
        if (!client.isStarted()) {
            client.start();
        }
    }

    /**
     * 停止定位
     */
    public void stopLocation() {
        client.stop();
    }

}
