/*
 * getGank puts the page string into the path relative to the base URL. getXXOO's absolute URL
 * replaces the base URL, and its page goes out as a query parameter.
 */
package com.ralnoren.weather.http.api;

import com.ralnoren.weather.http.BaseGankResponse;
import com.ralnoren.weather.http.BaseJiandanResponse;
import com.ralnoren.weather.model.Gank;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;
import rx.Observable;

public interface GirlsController {

    @GET("api/data/Girl/10/{page}")
    Observable<BaseGankResponse<List<Gank>>> getGank(@Path("page") String page);

    @GET("http://jandan.net/api/ooxx")
    Observable<BaseJiandanResponse> getXXOO(@Query("page") int page);
}
