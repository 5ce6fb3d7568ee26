/*
 * Declares two Retrofit GET calls at absolute URLs, which override any base URL, each returning
 * its parsed JSON body as an RxJava Observable.
 */
package com.ralnoren.weather.http.api;

import com.ralnoren.weather.http.BaseIPResponse;
import com.ralnoren.weather.http.BasePositionResponse;

import rx.Observable;

import retrofit2.http.GET;

public interface PositionController {

    /**
     * 获取当前位置
     */
    @GET("http://ip-api.com/json/")
    Observable<BasePositionResponse> getIPLocation();

    @GET("http://pv.sohu.com/cityjson?ie=utf-8")
    Observable<BaseIPResponse> getIP();

}
