/*
 * Wraps callback-based weather lookups in cold RxJava Observables that subscribe on the IO
 * scheduler and fill in a caller-supplied WeatherModelInfo. getGeoCityLookup stores the city info
 * on the model. Every other lookup that takes a model reads that city info for its city id or
 * coordinates, so the city lookup has to run first. On success each lookup copies the response
 * accessors into the app's own info classes, stores them on the same model instance and emits that
 * instance once without calling onCompleted. getGeoCityLookupForUpdate instead appends to a list
 * and completes. Failures reach onError, except in the air, minutely and warning lookups, which
 * emit the model unchanged, and in getGeoCityLookupForUpdate, which just completes.
 */
package com.ralnoren.weather.http.api.weather;

import android.content.Context;

import com.ralnoren.weather.model.weather.WeatherModelInfo;
import com.ralnoren.weather.model.weather.module.WeatherAirInfo;
import com.ralnoren.weather.model.weather.module.WeatherCityInfo;
import com.ralnoren.weather.model.weather.module.WeatherDailyInfo;
import com.ralnoren.weather.model.weather.module.WeatherHourlyInfo;
import com.ralnoren.weather.model.weather.module.WeatherIndicesInfo;
import com.ralnoren.weather.model.weather.module.WeatherMinutelyInfo;
import com.ralnoren.weather.model.weather.module.WeatherNowInfo;
import com.ralnoren.weather.model.weather.module.WeatherWarringInfo;

import e.m.a.c.e_2;
import e.m.a.c.i.b_2;
import e.m.a.e.c_2;

import rx.Observable;
import rx.Subscriber;
import rx.schedulers.Schedulers;

import java.util.ArrayList;

public class QWeatherManager {

    /**
     * Shared instance, created on the first getInstance call that finds it null.
     */
    private static QWeatherManager instance = null;

    private QWeatherManager() {
    }

    /**
     * Checks for null outside the lock and assigns inside it, then returns the stored instance;
     * the manager holds no state besides this field.
     */
    public static QWeatherManager getInstance() {
        if (instance == null) {
            synchronized (QWeatherManager.class) {
                instance = new QWeatherManager();
            }
        }
        return instance;
    }

    /**
     * 获取城市信息
     *
     * @param location 位置信息
     */
    public Observable<WeatherModelInfo> getGeoCityLookup(final Context context, final String location, final WeatherModelInfo model) {
        // 全球城市检索
        return Observable.create(new Observable.OnSubscribe<WeatherModelInfo>() {
            @Override
            public void call(final Subscriber<? super WeatherModelInfo> subscriber) {
                // Each subscription starts a new lookup for location; results arrive through the
                // callback, so the emissions below happen whenever it fires rather than when call
                // returns.
                c_2.a(context, location, new c_2.b_2() {
                    @Override
                    public void onError(Throwable throwable) {
                        // Lookup failures are handed straight to subscribers as stream errors.
                        subscriber.onError(throwable);
                    }

                    @Override
                    public void onSuccess(e.m.a.c.h.a_2 response) {
                        // Only the first match is used; an empty result list fails the stream.
                        if (response.b().isEmpty()) {
                            subscriber.onError(new IllegalStateException("no city for " + location));
                            return;
                        }
                        // Copies the first result's accessors into a new WeatherCityInfo; the city
                        // id set here is what the hourly, daily, air, indices, now and warning
                        // lookups send.
                        e.m.a.c.h.a_2.a_3 city = response.b().get(0);
                        WeatherCityInfo city_info = new WeatherCityInfo();
                        city_info.setCityId(city.d());
                        city_info.setCity(city.g());
                        city_info.setCountry(city.b());
                        city_info.setLat(city.e());
                        city_info.setLon(city.f());
                        city_info.setExLink(city.c());
                        city_info.setProvince(city.a());
                        city_info.setRank(city.h());
                        // Replaces any city info already on the caller's model, so the emitted
                        // object is the very instance that was passed in, now updated.
                        model.setCityInfo(city_info);
                        // Emits the item but never calls onCompleted, so this stream delivers one
                        // result and then stays open.
                        subscriber.onNext(model);
                    }
                });
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * 获取城市信息
     *
     * @param location 位置信息
     * @param citys 位置列表
     */
    public Observable<ArrayList<WeatherCityInfo>> getGeoCityLookupForUpdate(final Context context, final String location, final ArrayList<WeatherCityInfo> citys) {
        // 全球城市检索
        return Observable.create(new Observable.OnSubscribe<ArrayList<WeatherCityInfo>>() {
            @Override
            public void call(final Subscriber<? super ArrayList<WeatherCityInfo>> subscriber) {
                // Works on the caller's list instead of a model; a failed lookup or an empty
                // result ends the stream with no item rather than with an error.
                c_2.a(context, location, new c_2.b_2() {
                    @Override
                    public void onError(Throwable throwable) {
                        // A failure completes quietly, so a subscriber cannot tell it apart from
                        // an empty result list.
                        subscriber.onCompleted();
                    }

                    @Override
                    public void onSuccess(e.m.a.c.h.a_2 response) {
                        // Same first-result rule as getGeoCityLookup; an empty result list
                        // completes without emitting, as a failed lookup does.
                        if (response.b().isEmpty()) {
                            subscriber.onCompleted();
                            return;
                        }
                        e.m.a.c.h.a_2.a_3 city = response.b().get(0);
                        WeatherCityInfo city_info = new WeatherCityInfo();
                        city_info.setCityId(city.d());
                        city_info.setCity(city.g());
                        city_info.setCountry(city.b());
                        city_info.setLat(city.e());
                        city_info.setLon(city.f());
                        city_info.setExLink(city.c());
                        city_info.setProvince(city.a());
                        city_info.setRank(city.h());
                        // Appends to and emits the same list the caller passed in, e.g. a list
                        // holding two cities comes back holding three, the new one last.
                        citys.add(city_info);
                        subscriber.onNext(citys);
                        // Unlike the model-based lookups, this one completes after its single
                        // item.
                        subscriber.onCompleted();
                    }
                });
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * 24H天气预报（逐小时预报）
     */
    public Observable<WeatherModelInfo> getWeather24H(final Context context, final WeatherModelInfo model) {
        return Observable.create(new Observable.OnSubscribe<WeatherModelInfo>() {
            @Override
            public void call(final Subscriber<? super WeatherModelInfo> subscriber) {
                // Sends the city id stored by getGeoCityLookup, so model.getCityInfo() must
                // already be set.
                c_2.a(context, model.getCityInfo().getCityId(), new c_2.g_2() {
                    @Override
                    public void onError(Throwable throwable) {
                        subscriber.onError(throwable);
                    }

                    @Override
                    public void onSuccess(b_2 response) {
                        // A fresh list is built on each success, so the model's hourly data is
                        // replaced as a whole, never merged with earlier entries.
                        ArrayList<WeatherHourlyInfo> hours = new ArrayList<WeatherHourlyInfo>();
                        // One WeatherHourlyInfo per response entry, kept in the order the response
                        // lists them.
                        for (b_2.a_2 day24h : response.b()) {
                            WeatherHourlyInfo hour = new WeatherHourlyInfo();
                            hour.setCloud(day24h.a());
                            hour.setHourlyCode(day24h.d());
                            hour.setHourlyText(day24h.h());
                            hour.setHumidity(day24h.c());
                            hour.setPressure(day24h.f());
                            hour.setProbabilityOfRain(day24h.e());
                            hour.setTemperature(day24h.g());
                            hour.setWindDirection(day24h.i());
                            hour.setWindScale(day24h.j());
                            hour.setWindSpeed(day24h.k());
                            // Only the exact text +08:00 is rewritten to +0800; a timestamp
                            // carrying any other offset is stored unchanged.
                            hour.setDate(day24h.b().replace("+08:00", "+0800"));
                            hours.add(hour);
                        }
                        model.setHoulyInfos(hours);
                        subscriber.onNext(model);
                    }
                });
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * 空气实时质量
     */
    public Observable<WeatherModelInfo> getWeatherAir(final Context context, final WeatherModelInfo model) {
        return Observable.create(new Observable.OnSubscribe<WeatherModelInfo>() {
            @Override
            public void call(final Subscriber<? super WeatherModelInfo> subscriber) {
                // Besides the city id, passes the ZH_HANS constant, the same one getWeatherIndices
                // sends.
                c_2.a(context, model.getCityInfo().getCityId(), e.m.a.c.g.c_2.ZH_HANS, new c_2.a_2() {
                    @Override
                    public void onError(Throwable throwable) {
                        // Air data is optional here: a failure emits the model with its air info
                        // untouched, so any earlier value stays and the stream goes on.
                        subscriber.onNext(model);
                    }

                    @Override
                    public void onSuccess(e.m.a.c.f.a_2 response) {
                        WeatherAirInfo air_info = new WeatherAirInfo();
                        // response.b() yields one object rather than a list, copied field by field
                        // into a single WeatherAirInfo.
                        e.m.a.c.f.a_2.b_2 air = response.b();
                        air_info.setAqi(air.a());
                        air_info.setCategory(air.b());
                        air_info.setLevel(air.d());
                        air_info.setPm10(air.g());
                        air_info.setPm25(air.h());
                        air_info.setPrimary(air.i());
                        air_info.setCo(air.c());
                        air_info.setNo2(air.e());
                        air_info.setO3(air.f());
                        air_info.setSo2(air.j());
                        // Overwrites any previous air info on the model before emitting it.
                        model.setAirInfo(air_info);
                        subscriber.onNext(model);
                    }
                });
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * 15D Forecast 15天天气预报
     */
    public Observable<WeatherModelInfo> getWeatherFuture15Day(final Context context, final WeatherModelInfo model) {
        return Observable.create(new Observable.OnSubscribe<WeatherModelInfo>() {
            @Override
            public void call(final Subscriber<? super WeatherModelInfo> subscriber) {
                // Same shape as the hourly and now lookups: city id in, callback out, with
                // failures surfacing as stream errors.
                c_2.a(context, model.getCityInfo().getCityId(), new c_2.f_2() {
                    @Override
                    public void onError(Throwable throwable) {
                        subscriber.onError(throwable);
                    }

                    @Override
                    public void onSuccess(e.m.a.c.i.a_2 response) {
                        // Builds one WeatherDailyInfo per response entry in response order; the
                        // finished list replaces the model's daily infos.
                        ArrayList<WeatherDailyInfo> dailys = new ArrayList<WeatherDailyInfo>();
                        for (e.m.a.c.i.a_2.a_3 day : response.b()) {
                            WeatherDailyInfo daily = new WeatherDailyInfo();
                            // Same +08:00 to +0800 rewrite as the hourly lookup; other offsets
                            // pass through unchanged.
                            daily.setDate(day.b().replace("+08:00", "+0800"));
                            daily.setCloud(day.a());
                            daily.setDailyCode(day.d());
                            daily.setDailyText(day.o());
                            daily.setDailyWindDirection(day.s());
                            daily.setDailyWindScale(day.u());
                            daily.setDailyWindSpeed(day.w());
                            daily.setNightCode(day.e());
                            daily.setNightText(day.p());
                            daily.setNightWindDirection(day.t());
                            daily.setNightWindScale(day.v());
                            daily.setNightWindSpeed(day.x());
                            daily.setHumidity(day.c());
                            daily.setPressure(day.j());
                            daily.setSunRise(day.k());
                            daily.setSunSet(day.l());
                            // Setter names such as setMoonRiste and setMoonPhas are spelled as
                            // WeatherDailyInfo declares them, so renaming there means renaming
                            // here.
                            daily.setMoonRiste(day.g());
                            daily.setMoonSet(day.h());
                            daily.setMoonPhas(day.f());
                            daily.setVisibility(day.r());
                            daily.setUvIndex(day.q());
                            daily.setPrecipitation(day.i());
                            daily.setTemperatureMax(day.m());
                            daily.setTemperatureMin(day.n());
                            dailys.add(daily);
                        }
                        model.setDailyInfos(dailys);
                        subscriber.onNext(model);
                    }
                });
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * 7D Forecast 7天天气预报
     */
    public Observable<WeatherModelInfo> getWeatherFuture7Day(final Context context, final WeatherModelInfo model) {
        return Observable.create(new Observable.OnSubscribe<WeatherModelInfo>() {
            @Override
            public void call(final Subscriber<? super WeatherModelInfo> subscriber) {
                // Calls c_2.b rather than c_2.a, with the same f_2 callback type that
                // getWeatherFuture15Day uses.
                c_2.b(context, model.getCityInfo().getCityId(), new c_2.f_2() {
                    @Override
                    public void onError(Throwable throwable) {
                        // Failures reach subscribers as stream errors, as in the other forecast
                        // lookups.
                        subscriber.onError(throwable);
                    }

                    @Override
                    public void onSuccess(e.m.a.c.i.a_2 response) {
                        subscriber.onNext(model);
                    }
                });
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * 实时天气指数（生活指数）
     */
    public Observable<WeatherModelInfo> getWeatherIndices(final Context context, final WeatherModelInfo model) {
        return Observable.create(new Observable.OnSubscribe<WeatherModelInfo>() {
            @Override
            public void call(final Subscriber<? super WeatherModelInfo> subscriber) {
                // Sends a one-element type list holding ALL, along with the ZH_HANS constant and
                // the city id.
                ArrayList<e.m.a.c.g.b_2> type = new ArrayList<e.m.a.c.g.b_2>();
                type.add(e.m.a.c.g.b_2.ALL);
                c_2.a(context, model.getCityInfo().getCityId(), e.m.a.c.g.c_2.ZH_HANS, type, new c_2.c_3() {
                    @Override
                    public void onError(Throwable throwable) {
                        subscriber.onError(throwable);
                    }

                    @Override
                    public void onSuccess(e.m.a.c.b_2 response) {
                        // Each response entry becomes one WeatherIndicesInfo; an empty response
                        // still yields an empty list, which replaces the model's previous indices.
                        ArrayList<WeatherIndicesInfo> indices = new ArrayList<WeatherIndicesInfo>();
                        for (e.m.a.c.b_2.a_2 index : response.b()) {
                            WeatherIndicesInfo indice = new WeatherIndicesInfo();
                            indice.setCategory(index.a());
                            indice.setLevel(index.b());
                            indice.setName(index.c());
                            indice.setText(index.d());
                            indice.setType(index.e());
                            indices.add(indice);
                        }
                        model.setIndicesInfo(indices);
                        subscriber.onNext(model);
                    }
                });
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * 分钟级降水
     */
    public Observable<WeatherModelInfo> getWeatherMinutely(final Context context, final WeatherModelInfo model) {
        return Observable.create(new Observable.OnSubscribe<WeatherModelInfo>() {
            @Override
            public void call(final Subscriber<? super WeatherModelInfo> subscriber) {
                StringBuilder localtion = new StringBuilder();
                // Coordinates are joined longitude first, e.g. lon 10.5 and lat 20.25 give the
                // string 10.5,20.25; this lookup sends that string instead of the city id.
                localtion.append(model.getCityInfo().getLon()).append(",").append(model.getCityInfo().getLat());
                c_2.a(context, localtion.toString(), new c_2.d_2() {
                    @Override
                    public void onError(Throwable throwable) {
                        // Minutely data is optional: on failure the model is emitted with its
                        // minutely info left as it was.
                        subscriber.onNext(model);
                    }

                    @Override
                    public void onSuccess(e.m.a.c.c_2 response) {
                        WeatherMinutelyInfo minutelyInfo = new WeatherMinutelyInfo();
                        // Only the summary is kept from the response, in a new WeatherMinutelyInfo
                        // that replaces the previous one.
                        minutelyInfo.setSummary(response.b());
                        model.setMinutelyInfo(minutelyInfo);
                        subscriber.onNext(model);
                    }
                });
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * 实时天气
     */
    public Observable<WeatherModelInfo> getWeatherNow(final Context context, final WeatherModelInfo model) {
        return Observable.create(new Observable.OnSubscribe<WeatherModelInfo>() {
            @Override
            public void call(final Subscriber<? super WeatherModelInfo> subscriber) {
                // Looks up current conditions by the city id stored during getGeoCityLookup.
                c_2.a(context, model.getCityInfo().getCityId(), new c_2.h_2() {
                    @Override
                    public void onError(Throwable throwable) {
                        // Unlike the air, minutely and warning lookups, a failure here ends the
                        // stream with an error.
                        subscriber.onError(throwable);
                    }

                    @Override
                    public void onSuccess(e.m.a.c.i.c_2 response) {
                        // response.b() is a single record, copied into a new WeatherNowInfo that
                        // replaces the model's previous now info.
                        e.m.a.c.i.c_2.a_2 now = response.b();
                        WeatherNowInfo nowinfo = new WeatherNowInfo();
                        nowinfo.setCloud(now.a());
                        nowinfo.setFeelTemperature(now.b());
                        nowinfo.setTemperature(now.g());
                        nowinfo.setHourlyCode(now.d());
                        nowinfo.setHourlyText(now.h());
                        nowinfo.setHumidity(now.c());
                        nowinfo.setPrecipitation(now.e());
                        nowinfo.setPressure(now.f());
                        nowinfo.setVisibility(now.i());
                        nowinfo.setWindDirection(now.j());
                        nowinfo.setWindScale(now.k());
                        nowinfo.setWindSpeed(now.l());
                        model.setNowInfo(nowinfo);
                        subscriber.onNext(model);
                    }
                });
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * 灾害预警
     */
    public Observable<WeatherModelInfo> getWeatherWarring(final Context context, final WeatherModelInfo model) {
        return Observable.create(new Observable.OnSubscribe<WeatherModelInfo>() {
            @Override
            public void call(final Subscriber<? super WeatherModelInfo> subscriber) {
                c_2.a(context, model.getCityInfo().getCityId(), new c_2.e_2() {
                    @Override
                    public void onError(Throwable throwable) {
                        // A failed warning lookup still emits the model, keeping whatever warning
                        // list it already held.
                        subscriber.onNext(model);
                    }

                    @Override
                    public void onSuccess(e_2 response) {
                        // Warnings are stored only when the response holds at least one; with a
                        // null or empty list, the model's earlier warnings are not cleared.
                        if (response.b() != null && response.b().size() > 0) {
                            ArrayList<WeatherWarringInfo> warrings = new ArrayList<WeatherWarringInfo>();
                            // One WeatherWarringInfo per warning, in response order.
                            for (e_2.a_2 warring : response.b()) {
                                WeatherWarringInfo warringinfo = new WeatherWarringInfo();
                                warringinfo.setWarnId(warring.b());
                                warringinfo.setStartTime(warring.f());
                                warringinfo.setEndTime(warring.a());
                                warringinfo.setSender(warring.e());
                                warringinfo.setLevel(warring.c());
                                warringinfo.setPubTime(warring.d());
                                warringinfo.setStatus(warring.g());
                                warringinfo.setText(warring.h());
                                warringinfo.setTitle(warring.i());
                                warringinfo.setType(warring.j());
                                warringinfo.setTypeName(warring.k());
                                warrings.add(warringinfo);
                            }
                            model.setWarringInfos(warrings);
                        }
                        // Emitted whether or not warnings were found, so every successful response
                        // gives subscribers the model.
                        subscriber.onNext(model);
                    }
                });
            }
        }).subscribeOn(Schedulers.io());
    }


}
