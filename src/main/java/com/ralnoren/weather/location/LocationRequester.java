/*
 * Asks for the fine location, coarse location and phone-state permissions through RxPermissions,
 * then switches to a LocationEmitter Observable that yields one fix. The flatMap subscribes to a
 * new LocationEmitter for each value the permission request emits.
 */
package com.ralnoren.weather.location;

import android.Manifest;
import android.app.Activity;

import com.baidu.location.BDLocation;
import com.tbruyelle.rxpermissions.RxPermissions;

import rx.Observable;
import rx.functions.Func1;

/**
 * 获取经纬度的相关信息
 */

public class LocationRequester {

    /**
     * Created when the class loads; the class holds no state.
     */
    private static LocationRequester instance = new LocationRequester();

    private LocationRequester() {
    }

    public static LocationRequester getInstance() {
        return instance;
    }

    public Observable<BDLocation> requestLocation(final Activity activity) {
        RxPermissions rxPermissions = new RxPermissions(activity);
        return rxPermissions.request(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_PHONE_STATE)
                .flatMap(new Func1<Boolean, Observable<BDLocation>>() {
                    @Override
                    public Observable<BDLocation> call(Boolean granted) {
                        return Observable.create(new LocationEmitter(activity));
                    }
                });
    }
}
