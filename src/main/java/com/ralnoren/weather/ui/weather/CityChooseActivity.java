/*
 * Shows a city picker with five fixed hot cities and returns the chosen city's name, code and,
 * when available, pinyin to the caller through the activity result. When the picker asks to
 * locate, an IP lookup runs on the io scheduler and its response is kept in a field. The
 * repository city list is then searched for a match, and the first match is handed back to the
 * picker on the main thread as a located city. An error or an empty result reports a fixed
 * fallback city with the failure status. The locate subscription is stored so that onDestroy can
 * cancel it.
 */
package com.ralnoren.weather.ui.weather;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.ralnoren.weather.R;
import com.ralnoren.weather.util.CityRepository;
import com.ralnoren.weather.http.ApiFactory;
import com.ralnoren.weather.http.BasePositionResponse;
import com.ralnoren.weather.model.HeWeatherCity;
import com.zaaach.citypicker.CityPicker;
import com.zaaach.citypicker.adapter.OnPickListener;
import com.zaaach.citypicker.model.City;
import com.zaaach.citypicker.model.HotCity;
import com.zaaach.citypicker.model.LocatedCity;

import rx.Observable;
import rx.Observer;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CityChooseActivity extends AppCompatActivity {

    /**
     * Assigned in onCreate before show(), so it is already set when the locate callbacks run,
     * since those only run after the picker asks to locate.
     */
    private CityPicker cityPicker;
    /**
     * Written by the first flatMap on an io thread and read by the inner Observable created right
     * after it, so the match step sees the response of the current lookup.
     */
    private BasePositionResponse positionResponse;
    /**
     * Replaced on each locate request, so onDestroy cancels only the latest one.
     */
    private Subscription locateSubscription;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_city_choose);

        final List<HotCity> hotCities = new ArrayList<>();
        hotCities.add(new HotCity("北京", "北京", "101010100"));
        hotCities.add(new HotCity("上海", "上海", "101020100"));
        hotCities.add(new HotCity("广州", "广东", "101280101"));
        hotCities.add(new HotCity("深圳", "广东", "101280601"));
        hotCities.add(new HotCity("杭州", "浙江", "101210101"));

        // Animation is turned off and no located city is given, so the picker starts without one
        // until onLocate reports a result.
        final CityPicker picker = CityPicker.from(this);
        picker.enableAnimation(false);
        picker.setAnimationStyle(0);
        picker.setLocatedCity(null);
        picker.setHotCities(hotCities);
        picker.setOnPickListener(new OnPickListener() {
            @Override
            public void onPick(int position, City data) {
                // The result is set before onBackPressed, so finishing the activity delivers these
                // extras to the caller.
                Intent intent = new Intent();
                intent.putExtra("name", data.getName());
                // hot and located cities carry a label instead of a pinyin name
                if (!"热门城市".equals(data.getPinyin()) && !"定位城市".equals(data.getPinyin()))
                    intent.putExtra("name_py", data.getPinyin());
                intent.putExtra("code", data.getCode());
                setResult(RESULT_OK, intent);
                onBackPressed();
            }

            @Override
            public void onCancel() {
                setResult(RESULT_CANCELED);
                onBackPressed();
            }

            @Override
            public void onLocate() {
                loadLocatedCity();

            }
        });
        cityPicker = picker;
        cityPicker.show();
    }

    /**
     * Emits at most one map. Its keys are id, name, code, province and name_py, where id is
     * longitude and latitude joined by a comma, so 114.1 and 22.5 give "114.1,22.5".
     */
    private Observable<Map<String, String>> getLocationCityInfo() {
        return ApiFactory.getPositionController()
                .getIPLocation()
                .subscribeOn(Schedulers.io())
                .flatMap(new Func1<BasePositionResponse, Observable<List<HeWeatherCity>>>() {
                    @Override
                    public Observable<List<HeWeatherCity>> call(BasePositionResponse basePositionResponse) {
                        positionResponse = basePositionResponse;
                        return CityRepository.getInstance().getCityList();
                    }
                }).flatMap(new Func1<List<HeWeatherCity>, Observable<Map<String, String>>>() {
                    @Override
                    public Observable<Map<String, String>> call(final List<HeWeatherCity> heWeatherCities) {
                        return Observable.create(new Observable.OnSubscribe<Map<String, String>>() {
                            @Override
                            public void call(Subscriber<? super Map<String, String>> subscriber) {
                                // match the IP location against the city list by English or Chinese name
                                if (positionResponse != null && positionResponse.getCity() != null && heWeatherCities != null) {
                                    for (HeWeatherCity city : heWeatherCities) {
                                        // The English name must match exactly, ignoring case. The
                                        // Chinese check only needs the located city string to
                                        // contain the list entry's Chinese name. The first list
                                        // entry that passes either test wins.
                                        if (positionResponse.getCity().toLowerCase().equals(city.getCityEn().toLowerCase()) || positionResponse.getCity().contains(city.getCityZh())) {
                                            Map<String, String> map = new HashMap<>();
                                            map.put("id", positionResponse.getLon() + "," + positionResponse.getLat());
                                            map.put("name", city.getCityZh());
                                            // Every "id" substring is removed from the list id, so
                                            // "id42" becomes "42".
                                            map.put("code", city.getId().replace("id", ""));
                                            map.put("province", city.getProvinceZh());
                                            map.put("name_py", city.getCityEn());
                                            subscriber.onNext(map);
                                            return;
                                        }
                                    }
                                }
                                // With no match or missing data the stream completes empty,
                                // which onCompleted reports to the picker as a failure.
                                subscriber.onCompleted();
                            }
                        });
                    }
                }).subscribeOn(Schedulers.io());
    }

    private void loadLocatedCity() {
        // observeOn moves every callback to the main thread, since the callbacks update the picker
        // view.
        locateSubscription = getLocationCityInfo()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Map<String, String>>() {
                    // Only an empty stream completes: a matched city returns without onCompleted.
                    @Override
                    public void onCompleted() {
                        cityPicker.locateComplete(new LocatedCity("深圳", "广东", "101280601"), 321);
                    }

                    // 321: locating failed, 132: locating succeeded
                    @Override
                    public void onError(Throwable e) {
                        cityPicker.locateComplete(new LocatedCity("深圳", "广东", "101280601"), 321);
                    }

                    @Override
                    public void onNext(Map<String, String> map) {
                        if (map == null) {
                            cityPicker.locateComplete(new LocatedCity("深圳", "广东", "101280601"), 321);
                        } else {
                            // Missing keys fall back to empty strings rather than null when the
                            // located city is built.
                            String name = map.containsKey("name") ? map.get("name") : "";
                            String province = map.containsKey("province") ? map.get("province") : "";
                            String code = map.containsKey("code") ? map.get("code") : "";
                            cityPicker.locateComplete(new LocatedCity(name, province, code),
                                    132);
                        }
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stays null when the user never asked to locate. Unsubscribing stops callbacks from
        // reaching the picker after the activity is gone.
        if (locateSubscription != null) {
            locateSubscription.unsubscribe();
        }
    }
}
