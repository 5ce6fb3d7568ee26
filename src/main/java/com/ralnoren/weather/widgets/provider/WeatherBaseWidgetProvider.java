/*
 * Base for home-screen weather widgets. It keeps one RemoteViews per widget id and, through
 * refreshWidget, finds weather data and hands it to the subclass's updateViews on the main thread.
 * refreshWidget first tries the stored row with index 0 if it is under an hour old. Otherwise it
 * locates the device, by Baidu GPS and then by IP lookup, and runs a fixed chain of
 * QWeatherManager requests whose result is stored back as the index 0 row through LitePal. The
 * context field must be set by onUpdate or onReceive before refreshWidget does anything, and
 * weatherInfo holds the last stored row as a fallback.
 */
package com.ralnoren.weather.widgets.provider;

import android.Manifest;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.widget.RemoteViews;

import androidx.core.content.ContextCompat;

import com.baidu.location.BDLocation;
import com.ralnoren.weather.R;
import com.ralnoren.weather.location.LocationEmitter;
import com.ralnoren.weather.util.CityRepository;
import com.ralnoren.weather.util.StringUtils;
import com.ralnoren.weather.http.ApiFactory;
import com.ralnoren.weather.http.BasePositionResponse;
import com.ralnoren.weather.http.api.weather.QWeatherManager;
import com.ralnoren.weather.model.HeWeatherCity;
import com.ralnoren.weather.model.weather.WeatherModelInfo;

import rx.Observable;
import rx.Subscriber;
import rx.Observer;
import rx.functions.Func1;
import rx.schedulers.Schedulers;
import rx.android.schedulers.AndroidSchedulers;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.litepal.crud.DataSupport;
import org.litepal.crud.callback.FindMultiCallback;

/**
 * 小部件基类
 */
public abstract class WeatherBaseWidgetProvider extends AppWidgetProvider {

    /**
     * One RemoteViews per widget id: added in onUpdate for new ids, removed in onDeleted, and
     * emptied in onDisabled.
     */
    protected HashMap<Integer, RemoteViews> remoteViewsMap = new HashMap<>();
    /**
     * Set in onUpdate and onReceive. refreshWidget does nothing while it is null, and the GPS
     * permission check and the weather requests both use it.
     */
    protected Context context;
    /**
     * The newest stored row, set by loadCachedWeather even when stale. refreshWidget passes it to
     * updateViews on error or on a null value, and onDisabled clears it.
     */
    protected WeatherModelInfo weatherInfo;
    protected AppWidgetManager appWidgetManager;
    /**
     * Written by the first step of locateByIp and read by the next, so the IP result travels
     * between the two steps through this field.
     */
    protected BasePositionResponse position;

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {

        // Stored before the id check, so both fields are set even when appWidgetIds is null.
        this.context = context;
        this.appWidgetManager = appWidgetManager;
        super.onUpdate(context, appWidgetManager, appWidgetIds);
        if (appWidgetIds == null) {
            return;
        }
        //为尚未缓存的小部件创建 RemoteViews
        for (int id : appWidgetIds) {
            if (!remoteViewsMap.containsKey(id)) {
                // Every widget gets the widget_simple layout. Ids already in the map keep their
                // existing RemoteViews, so repeated updates reuse one object per widget.
                RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.widget_simple);
                remoteViewsMap.put(id, remoteViews);
            }
        }
    }

    protected abstract void updateViews(WeatherModelInfo weatherInfo);

    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {
        super.onDeleted(context, appWidgetIds);
        if (appWidgetIds == null) {
            return;
        }
        for (int id : appWidgetIds) {
            // Ids never added are ignored, because HashMap.remove only returns null for them.
            remoteViewsMap.remove(id);
        }
    }

    @Override
    public void onEnabled(Context context) {
        super.onEnabled(context);
    }

    @Override
    public void onDisabled(Context context) {
        super.onDisabled(context);
        // Runs when the last widget is gone, and context is left set.
        remoteViewsMap.clear();
        weatherInfo = null;
        appWidgetManager = null;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        super.onReceive(context, intent);
        // Set after super.onReceive has dispatched the broadcast, so the field also covers
        // broadcasts that do not reach onUpdate.
        this.context = context;
    }

    protected Observable<Map<String, String>> locate() {
        // concat subscribes to locateByIp only if locateByGps completes without a value, and
        // first() keeps the first map either source emits. If both complete empty, first() signals
        // a NoSuchElementException error.
        return Observable.concat(locateByGps(), locateByIp()).first().subscribeOn(Schedulers.io());
    }

    protected Observable<Map<String, String>> locateByGps() {
        // Without fine-location permission this returns an observable that completes at once, so
        // locate moves straight to the IP lookup.
        if (ContextCompat.checkSelfPermission(this.context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return Observable.create(new Observable.OnSubscribe<Map<String, String>>() {
                @Override
                public void call(Subscriber<? super Map<String, String>> subscriber) {
                    subscriber.onCompleted();
                }
            });
        }
        return Observable.create(new LocationEmitter(this.context)).flatMap(new Func1<BDLocation, Observable<Map<String, String>>>() {
            @Override
            public Observable<Map<String, String>> call(final BDLocation location) {
                return Observable.create(new Observable.OnSubscribe<Map<String, String>>() {
                    @Override
                    public void call(Subscriber<? super Map<String, String>> subscriber) {
                        // Only a GPS fix that names a city yields a value. Its id is longitude
                        // then latitude, so 116.4 and 39.9 give "116.4,39.9", and any other fix
                        // completes empty.
                        if (location.getLocType() == BDLocation.TypeGpsLocation && location.getCity() != null) {
                            Map<String, String> cityJson = new HashMap<>();
                            cityJson.put("id", location.getLongitude() + "," + location.getLatitude());
                            cityJson.put("name", location.getCity());
                            subscriber.onNext(cityJson);
                        } else {
                            subscriber.onCompleted();
                        }
                    }
                });
            }
        });
    }

    protected Observable<Map<String, String>> locateByIp() {
        return ApiFactory.getPositionController().getIPLocation()
                .subscribeOn(Schedulers.io())
                .flatMap(new Func1<BasePositionResponse, Observable<List<HeWeatherCity>>>() {
                    @Override
                    public Observable<List<HeWeatherCity>> call(BasePositionResponse basePositionResponse) {
                        // Kept in the field so the next flatMap can read it after the city list
                        // arrives.
                        position = basePositionResponse;
                        return CityRepository.getInstance().getCityList();
                    }
                }).flatMap(new Func1<List<HeWeatherCity>, Observable<Map<String, String>>>() {
                    @Override
                    public Observable<Map<String, String>> call(final List<HeWeatherCity> cities) {
                        return Observable.create(new Observable.OnSubscribe<Map<String, String>>() {
                            @Override
                            public void call(Subscriber<? super Map<String, String>> subscriber) {
                                // If the position, its city or the city list is missing, this
                                // completes without a value, leaving locate's first() with nothing
                                // from this source.
                                if (null == position || position.getCity() == null || cities == null) {
                                    subscriber.onCompleted();
                                    return;
                                }
                                for (HeWeatherCity city : cities) {
                                    // A city matches when the IP city equals its English name
                                    // ignoring case, or contains its Chinese name, and the first
                                    // match in list order wins. For example, an IP city of
                                    // "Beijing" matches a cityEn of "beijing". The emitted id is
                                    // the IP position's longitude and latitude, and the name is
                                    // the matched city's Chinese name.
                                    if (position.getCity().toLowerCase().equals(city.getCityEn().toLowerCase())
                                            || position.getCity().contains(city.getCityZh())) {
                                        Map<String, String> cityJson = new HashMap<>();
                                        cityJson.put("id", position.getLon() + "," + position.getLat());
                                        cityJson.put("name", city.getCityZh());
                                        subscriber.onNext(cityJson);
                                        return;
                                    }
                                }
                                // No city matched, so nothing is emitted.
                                subscriber.onCompleted();
                            }
                        });
                    }
                }).subscribeOn(Schedulers.io());
    }

    protected Observable<WeatherModelInfo> fetchWeather() {
        return locate()
                .flatMap(new Func1<Map<String, String>, Observable<WeatherModelInfo>>() {
                    @Override
                    public Observable<WeatherModelInfo> call(Map<String, String> cityInfo) {
                        if (cityInfo == null) {
                            return null;
                        }
                        // The id holds "longitude,latitude" from either locate source, and the
                        // name is the city name.
                        return loadWeather(cityInfo.get("id"), cityInfo.get("name"));
                    }
                });
    }

    protected Observable<WeatherModelInfo> loadWeather(String location, String cityName) {
        // An empty location falls back to the city name. When both are empty a single null is
        // emitted, and refreshWidget answers it by showing weatherInfo.
        if (StringUtils.isEmpty(location)) {
            if (StringUtils.isEmpty(cityName)) {
                return Observable.create(new Observable.OnSubscribe<WeatherModelInfo>() {
                    @Override
                    public void call(Subscriber<? super WeatherModelInfo> subscriber) {
                        subscriber.onNext(null);
                    }
                });
            }
            location = cityName;
        }
        // One model object is shared by every request below. Each flatMap ignores the value it
        // receives and passes this same instance on, so the requests run one after another: city
        // lookup, current weather, air, minutely, indices, 24 hours, 15 days, warnings. An error
        // in any of them ends the chain and reaches refreshWidget's onError.
        final WeatherModelInfo weather = new WeatherModelInfo();
        return QWeatherManager.getInstance().getGeoCityLookup(context, location, weather)
                .flatMap(new Func1<WeatherModelInfo, Observable<WeatherModelInfo>>() {
                    @Override
                    public Observable<WeatherModelInfo> call(WeatherModelInfo weatherModelInfo) {
                        return QWeatherManager.getInstance().getWeatherNow(context, weather);
                    }
                })
                .flatMap(new Func1<WeatherModelInfo, Observable<WeatherModelInfo>>() {
                    @Override
                    public Observable<WeatherModelInfo> call(WeatherModelInfo weatherModelInfo) {
                        return QWeatherManager.getInstance().getWeatherAir(context, weather);
                    }
                })
                .flatMap(new Func1<WeatherModelInfo, Observable<WeatherModelInfo>>() {
                    @Override
                    public Observable<WeatherModelInfo> call(WeatherModelInfo weatherModelInfo) {
                        return QWeatherManager.getInstance().getWeatherMinutely(context, weather);
                    }
                })
                .flatMap(new Func1<WeatherModelInfo, Observable<WeatherModelInfo>>() {
                    @Override
                    public Observable<WeatherModelInfo> call(WeatherModelInfo weatherModelInfo) {
                        return QWeatherManager.getInstance().getWeatherIndices(context, weather);
                    }
                })
                .flatMap(new Func1<WeatherModelInfo, Observable<WeatherModelInfo>>() {
                    @Override
                    public Observable<WeatherModelInfo> call(WeatherModelInfo weatherModelInfo) {
                        return QWeatherManager.getInstance().getWeather24H(context, weather);
                    }
                })
                .flatMap(new Func1<WeatherModelInfo, Observable<WeatherModelInfo>>() {
                    @Override
                    public Observable<WeatherModelInfo> call(WeatherModelInfo weatherModelInfo) {
                        return QWeatherManager.getInstance().getWeatherFuture15Day(context, weather);
                    }
                })
                .flatMap(new Func1<WeatherModelInfo, Observable<WeatherModelInfo>>() {
                    @Override
                    public Observable<WeatherModelInfo> call(WeatherModelInfo weatherModelInfo) {
                        return QWeatherManager.getInstance().getWeatherWarring(context, weather);
                    }
                })
                .map(new Func1<WeatherModelInfo, WeatherModelInfo>() {
                    @Override
                    public WeatherModelInfo call(final WeatherModelInfo weather) {
                        //删除已保存的 index 为 0 的数据
                        final List<WeatherModelInfo> list = DataSupport.where("index = 0").find(WeatherModelInfo.class, true);
                        // Removes every stored row with index 0, and the true argument to find
                        // loads their associated rows too.
                        for (WeatherModelInfo storedWeather : list) {
                            storedWeather.delete();
                        }
                        //以 index 0 重新保存
                        weather.setTimeStamp(System.currentTimeMillis());
                        weather.setIndex(0);
                        weather.delete();
                        // Child records are saved only when the main row saves. The model is
                        // returned either way, so a failed save still updates the widget.
                        if (weather.save()) {
                            if (weather.getAirInfo() != null) {
                                weather.getAirInfo().save();
                            }
                            if (weather.getCityInfo() != null) {
                                weather.getCityInfo().save();
                            }
                            if (weather.getDailyInfos() != null) {
                                DataSupport.saveAll(weather.getDailyInfos());
                            }
                            if (weather.getHoulyInfos() != null) {
                                DataSupport.saveAll(weather.getHoulyInfos());
                            }
                            if (weather.getIndicesInfo() != null) {
                                DataSupport.saveAll(weather.getIndicesInfo());
                            }
                            if (weather.getMinutelyInfo() != null) {
                                weather.getMinutelyInfo().save();
                            }
                            if (weather.getNowInfo() != null) {
                                weather.getNowInfo().save();
                            }
                            if (weather.getWarringInfos() != null) {
                                DataSupport.saveAll(weather.getWarringInfos());
                            }
                        }
                        return weather;
                    }
                });
    }


    /**
     * Always stores the newest cached row in weatherInfo, fresh or not. Emits it only when younger
     * than one hour; a stale or missing cache completes without a value.
     */
    protected Observable<WeatherModelInfo> loadCachedWeather() {
        return Observable.create(new Observable.OnSubscribe<WeatherModelInfo>() {
            @Override
            public void call(final Subscriber<? super WeatherModelInfo> subscriber) {
                // Reads the index 0 rows with their associations asynchronously, so the subscriber
                // gets a result only from the callback.
                DataSupport.where("index = 0").findAsync(WeatherModelInfo.class, true).listen(new FindMultiCallback() {
                    @Override
                    public <T> void onFinish(List<T> t) {
                        if (t == null || t.size() == 0) {
                            subscriber.onCompleted();
                            return;
                        }
                        // Only the first row is used. One hour is 3,600,000 ms: a row stamped 59
                        // minutes ago is emitted, while one stamped 61 minutes ago completes empty
                        // and lets refreshWidget fetch fresh data.
                        WeatherModelInfo weatherInfo = (WeatherModelInfo) t.get(0);
                        WeatherBaseWidgetProvider.this.weatherInfo = weatherInfo;
                        //判断本地数据是否过期
                        if ((System.currentTimeMillis() - weatherInfo.getTimeStamp()) < 1 * 60 * 60 * 1000) {
                            subscriber.onNext((WeatherModelInfo) t.get(0));
                        } else {
                            subscriber.onCompleted();
                        }
                    }
                });
            }
        });
    }

    protected void refreshWidget() {
        // Without a context nothing is loaded or drawn.
        if (context == null) {
            return;
        }
        // The cache is tried first, fetchWeather is subscribed only when the cache completes
        // empty, and first() stops after one value. If neither source emits, first() errors and
        // onError shows weatherInfo. observeOn moves the callbacks to the main thread, where
        // updateViews runs.
        Observable.concat(loadCachedWeather(), fetchWeather())
                .first()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<WeatherModelInfo>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // weatherInfo may be a stale stored row, or null if nothing was ever
                        // stored or onDisabled cleared it.
                        updateViews(weatherInfo);
                    }

                    @Override
                    public void onNext(WeatherModelInfo weather) {
                        // A null value comes from loadWeather when both location and name are
                        // empty.
                        if (weather == null) {
                            updateViews(weatherInfo);
                        } else {
                            updateViews(weather);
                        }
                    }
                });
    }

}
