/*
 * Both calls are GETs whose query string comes from the map, with the keys listed above. Each
 * returns an Observable that sends its request only when subscribed.
 */
package com.ralnoren.weather.http.api;

import com.ralnoren.weather.http.BaseBusResponse;
import com.ralnoren.weather.model.BusLineNearby;
import com.ralnoren.weather.model.BusLineStation;

import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.QueryMap;
import rx.Observable;

public interface BusController {

    /**
     * 附近的公交线路 (lat, lng, more)
     */
    @GET("bus/vicinity")
    Observable<BaseBusResponse<BusLineNearby>> getVicinity(@QueryMap Map<String, String> params);

    /**
     * 线路的站点 (NoteGuid, uid, DeviceID, sign, lat, lng)
     */
    @GET("bus/station")
    Observable<BaseBusResponse<BusLineStation>> getStationInfo(@QueryMap Map<String, String> params);
}
