/*
 * Adapts a single location fix to an RxJava Observable. Each subscription asks the shared
 * LocationManager for one fix, and the listener emits it with onNext and then completes. No
 * onError is ever sent, so a subscriber receives nothing until a fix arrives.
 */
package com.ralnoren.weather.location;

import android.content.Context;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;

import rx.Observable;
import rx.Subscriber;

/**
 * 百度定位信息
 */

public class LocationEmitter implements Observable.OnSubscribe<BDLocation> {

    private final Context context;

    public LocationEmitter(Context context) {
        this.context = context;
    }

    @Override
    public void call(final Subscriber<? super BDLocation> subscriber) {
        BDLocationListener listener = new BDLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation location) {
                subscriber.onNext(location);
                subscriber.onCompleted();
            }
        };
        LocationManager.getInstance(context).requestLocation(listener);
    }
}
