/*
 * Foreground service that keeps one weather notification on screen and refreshes it on request.
 * refreshNotification uses the stored weather when it is under an hour old; otherwise it resolves
 * a location (GPS, then IP), runs the chained weather requests and stores the result as the row
 * with index 0. buildNotification turns a weather record into a custom-view notification, and an
 * asynchronous icon load posts it again under the same id once the bitmap arrives. A broadcast
 * receiver registered in onCreate triggers refreshes or stops the service. The fields
 * cachedWeather and position are written inside the reactive chains and read later in those chains
 * or in the error handler.
 */
package com.ralnoren.weather.service;

import android.Manifest;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.IBinder;
import android.widget.RemoteViews;

import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.baidu.location.BDLocation;
import com.ralnoren.weather.R;
import com.ralnoren.weather.location.LocationEmitter;
import com.ralnoren.weather.util.CityRepository;
import com.ralnoren.weather.util.StringUtils;
import com.ralnoren.weather.util.DateUtils;
import com.ralnoren.weather.http.ApiFactory;
import com.ralnoren.weather.http.BasePositionResponse;
import com.ralnoren.weather.http.api.weather.QWeatherManager;
import com.ralnoren.weather.model.HeWeatherCity;
import com.ralnoren.weather.model.weather.WeatherModelInfo;
import com.ralnoren.weather.model.weather.module.WeatherDailyInfo;
import com.ralnoren.weather.ui.main.MainTabActivity;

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

public class WeatherNotificationService extends Service {

    /**
     * Registered in onCreate and unregistered in onDestroy, both on the application context; the
     * two calls must use the same context.
     */
    private UpdateReceiver updateReceiver;

    /**
     * Last weather row read from storage, kept even when older than an hour, so the error path of
     * refreshNotification can still show something when fetching fails.
     */
    private WeatherModelInfo cachedWeather;

    /**
     * IP location result written by the first step of locateByIp and read by the matching step
     * once the city list arrives.
     */
    private BasePositionResponse position;

    // GPS location first, IP location as fallback
    private Observable<Map<String, String>> resolveLocation() {
        // concat subscribes to the IP lookup only if the GPS source completes without a value;
        // first() then takes the first map and signals an error if both sources complete empty.
        return Observable.concat(locateByGps(), locateByIp()).first().subscribeOn(Schedulers.io());
    }

    // Emits the stored weather only while it is younger than one hour
    private Observable<WeatherModelInfo> loadCachedWeather() {
        return Observable.create(new Observable.OnSubscribe<WeatherModelInfo>() {
            @Override
            public void call(Subscriber<? super WeatherModelInfo> subscriber) {
                // Reads the stored row asynchronously through LitePal; the true flag loads its
                // associated records eagerly.
                DataSupport.where("index = 0").findAsync(WeatherModelInfo.class, true).listen(new FindMultiCallback() {
                    @Override
                    public <T> void onFinish(List<T> t) {
                        WeatherModelInfo weatherModelInfo = null;
                        // No stored row: complete empty so concat in refreshNotification moves on
                        // to a network fetch.
                        if ((t == null) || (t.size() == 0)) {
                            subscriber.onCompleted();
                        } else {
                            weatherModelInfo = (WeatherModelInfo) t.get(0);
                            // Assigned before the age test, so even a stale record is available as
                            // the error fallback.
                            cachedWeather = weatherModelInfo;
                            // The limit is 60 * 60 * 1000 = 3,600,000 ms; a row stamped 30 minutes
                            // ago (1,800,000 ms) is emitted, while one stamped 90 minutes ago is
                            // not and the stream completes empty.
                            if (System.currentTimeMillis() - weatherModelInfo.getTimeStamp() < 60 * 60 * 1000) {
                                subscriber.onNext((WeatherModelInfo) t.get(0));
                            } else {
                                subscriber.onCompleted();
                            }
                        }
                    }
                });
            }
        });
    }

    private void refreshNotification() {
        // The network fetch is subscribed only when the cache stream completes empty; first()
        // turns an empty overall result into onError, and results arrive on the main thread, where
        // startForeground is called.
        Observable.concat(loadCachedWeather(), fetchCurrentWeather()).first().observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<WeatherModelInfo>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable throwable) {
                // Any failure, including finding no location, falls back to the cached record;
                // with no cache, buildNotification returns null and nothing is posted.
                Notification notification = buildNotification(cachedWeather);
                if (notification != null) {
                    startForeground(1, notification);
                }
            }

            @Override
            public void onNext(WeatherModelInfo weatherModelInfo) {
                buildNotification(weatherModelInfo);
                Notification notification = null;
                // fetchWeather emits null when neither an id nor a city name is available, so a
                // null value also falls back to the cached record.
                if (weatherModelInfo == null) {
                    notification = buildNotification(cachedWeather);
                } else {
                    notification = buildNotification(weatherModelInfo);
                }
                if (notification != null) {
                    // Id 1 is used here, in the error path and in IconTarget, so each post
                    // replaces the single notification.
                    startForeground(1, notification);
                }
            }
        });
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Loading starts at once; the receiver below handles only later update and stop
        // broadcasts.
        refreshNotification();
        updateReceiver = new UpdateReceiver();
        // The update action reruns the refresh, and the stop action ends the service (see
        // UpdateReceiver).
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.ralnoren.weather_update");
        intentFilter.addAction("com.ralnoren.weather_stop");
        getApplicationContext().registerReceiver(updateReceiver, intentFilter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Must match the registration on the application context in onCreate.
        getApplicationContext().unregisterReceiver(updateReceiver);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Returns the base class value, so restart behaviour is the default; a repeated start does
        // not refresh, only onCreate and the update broadcast do.
        return super.onStartCommand(intent, flags, startId);
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Started-only service: binding is not supported.
        return null;
    }

    private Observable<Map<String, String>> locateByIp() {
        Observable<BasePositionResponse> observableIP = ApiFactory.getPositionController().getIPLocation().subscribeOn(Schedulers.io());
        return observableIP.flatMap(new Func1<BasePositionResponse, Observable<List<HeWeatherCity>>>() {
            @Override
            public Observable<List<HeWeatherCity>> call(BasePositionResponse basePositionResponse) {
                // The IP response is kept in position so the next step can compare it with the
                // city list.
                position = basePositionResponse;
                return CityRepository.getInstance().getCityList();
            }
        }).flatMap(new Func1<List<HeWeatherCity>, Observable<Map<String, String>>>() {
            @Override
            public Observable<Map<String, String>> call(List<HeWeatherCity> heWeatherCities) {
                return Observable.create(new Observable.OnSubscribe<Map<String, String>>() {
                    @Override
                    public void call(Subscriber<? super Map<String, String>> subscriber) {
                        // Without a city in the IP result, complete empty so resolveLocation ends
                        // with no location from this source.
                        if ((position == null) || (position.getCity() == null)) {
                            subscriber.onCompleted();
                        } else {
                            if (heWeatherCities != null) {
                                for (HeWeatherCity city : heWeatherCities) {
                                    // The IP city matches by English name ignoring case
                                    // ("HANGZHOU" against "Hangzhou") or by containing the Chinese
                                    // name; the first match in list order wins.
                                    if (position.getCity().toLowerCase().equals(city.getCityEn().toLowerCase()) || position.getCity().contains(city.getCityZh())) {
                                        Map<String, String> map = new HashMap<String, String>();
                                        // The id is a "longitude,latitude" string, so 120.15 and
                                        // 30.28 give "120.15,30.28"; fetchWeather uses it as the
                                        // lookup key.
                                        map.put("id", position.getLon() + "," + position.getLat());
                                        map.put("name", city.getCityZh());
                                        subscriber.onNext(map);
                                        return;
                                    }
                                }
                            }
                            // No city matched, or the list was null: complete empty.
                            subscriber.onCompleted();
                        }
                    }
                });
            }
        }).subscribeOn(Schedulers.io());
    }

    private Observable<Map<String, String>> locateByGps() {
        // Without fine location permission the GPS source completes at once, letting concat fall
        // through to the IP lookup.
        if (ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return Observable.create(new Observable.OnSubscribe<Map<String, String>>() {
                @Override
                public void call(Subscriber<? super Map<String, String>> subscriber) {
                    subscriber.onCompleted();
                }
            });
        }
        return Observable.create(new LocationEmitter(getApplicationContext())).flatMap(new Func1<BDLocation, Observable<Map<String, String>>>() {
            @Override
            public Observable<Map<String, String>> call(final BDLocation location) {
                return Observable.create(new Observable.OnSubscribe<Map<String, String>>() {
                    @Override
                    public void call(Subscriber<? super Map<String, String>> subscriber) {
                        // Only a GPS-type fix that also carries a city name is accepted; any other
                        // fix completes empty.
                        if ((location.getLocType() == BDLocation.TypeGpsLocation) && (location.getCity() != null)) {
                            Map<String, String> map = new HashMap<String, String>();
                            // Longitude comes first, the same format the IP path builds.
                            map.put("id", location.getLongitude() + "," + location.getLatitude());
                            map.put("name", location.getCity());
                            subscriber.onNext(map);
                        } else {
                            subscriber.onCompleted();
                        }
                    }
                });
            }
        });
    }

    private Observable<WeatherModelInfo> fetchWeather(String id, String cityName) {
        String localId = id;
        // An empty id falls back to the city name as lookup key; with both empty a single null is
        // emitted, which refreshNotification treats as a cue to use the cache.
        if (StringUtils.isEmpty(localId)) {
            if (StringUtils.isEmpty(cityName)) {
                return Observable.create(new Observable.OnSubscribe<WeatherModelInfo>() {
                    @Override
                    public void call(Subscriber<? super WeatherModelInfo> subscriber) {
                        subscriber.onNext(null);
                    }
                });
            } else {
                localId = cityName;
            }
        }
        // Every request below receives this same instance rather than the value emitted by the
        // previous step; the emitted values only sequence the calls.
        final WeatherModelInfo weather = new WeatherModelInfo();
        // The requests run one after another, each starting when the previous one emits; an error
        // in any of them ends the chain with onError.
        return QWeatherManager.getInstance().getGeoCityLookup(getApplicationContext(), localId, weather).flatMap(new Func1<WeatherModelInfo, Observable<WeatherModelInfo>>() {
            @Override
            public Observable<WeatherModelInfo> call(WeatherModelInfo weatherModelInfo) {
                return QWeatherManager.getInstance().getWeatherNow(getApplicationContext(), weather);
            }
        }).flatMap(new Func1<WeatherModelInfo, Observable<WeatherModelInfo>>() {
            @Override
            public Observable<WeatherModelInfo> call(WeatherModelInfo weatherModelInfo) {
                return QWeatherManager.getInstance().getWeatherAir(getApplicationContext(), weather);
            }
        }).flatMap(new Func1<WeatherModelInfo, Observable<WeatherModelInfo>>() {
            @Override
            public Observable<WeatherModelInfo> call(WeatherModelInfo weatherModelInfo) {
                return QWeatherManager.getInstance().getWeatherMinutely(getApplicationContext(), weather);
            }
        }).flatMap(new Func1<WeatherModelInfo, Observable<WeatherModelInfo>>() {
            @Override
            public Observable<WeatherModelInfo> call(WeatherModelInfo weatherModelInfo) {
                return QWeatherManager.getInstance().getWeatherIndices(getApplicationContext(), weather);
            }
        }).flatMap(new Func1<WeatherModelInfo, Observable<WeatherModelInfo>>() {
            @Override
            public Observable<WeatherModelInfo> call(WeatherModelInfo weatherModelInfo) {
                return QWeatherManager.getInstance().getWeather24H(getApplicationContext(), weather);
            }
        }).flatMap(new Func1<WeatherModelInfo, Observable<WeatherModelInfo>>() {
            @Override
            public Observable<WeatherModelInfo> call(WeatherModelInfo weatherModelInfo) {
                return QWeatherManager.getInstance().getWeatherFuture15Day(getApplicationContext(), weather);
            }
        }).flatMap(new Func1<WeatherModelInfo, Observable<WeatherModelInfo>>() {
            @Override
            public Observable<WeatherModelInfo> call(WeatherModelInfo weatherModelInfo) {
                return QWeatherManager.getInstance().getWeatherWarring(getApplicationContext(), weather);
            }
        }).map(new Func1<WeatherModelInfo, WeatherModelInfo>() {
            @Override
            public WeatherModelInfo call(WeatherModelInfo weatherModelInfo) {
                // Clears every stored row with index 0 before the new record is saved under that
                // index; the true flag loads associated records too.
                List<WeatherModelInfo> weatherModelInfos = DataSupport.where("index = 0").find(WeatherModelInfo.class, true);
                for (WeatherModelInfo storedWeather : weatherModelInfos) {
                    storedWeather.delete();
                }
                // loadCachedWeather compares this timestamp against its one-hour limit.
                weatherModelInfo.setTimeStamp(System.currentTimeMillis());
                weatherModelInfo.setIndex(0);
                weatherModelInfo.delete();
                // Associated records are saved only when the main row was saved; null parts and
                // collections are skipped.
                if (weatherModelInfo.save()) {
                    if (weatherModelInfo.getAirInfo() != null) {
                        weatherModelInfo.getAirInfo().save();
                    }
                    if (weatherModelInfo.getCityInfo() != null) {
                        weatherModelInfo.getCityInfo().save();
                    }
                    if (weatherModelInfo.getDailyInfos() != null) {
                        DataSupport.saveAll(weatherModelInfo.getDailyInfos());
                    }
                    if (weatherModelInfo.getHoulyInfos() != null) {
                        DataSupport.saveAll(weatherModelInfo.getHoulyInfos());
                    }
                    if (weatherModelInfo.getIndicesInfo() != null) {
                        DataSupport.saveAll(weatherModelInfo.getIndicesInfo());
                    }
                    if (weatherModelInfo.getMinutelyInfo() != null) {
                        weatherModelInfo.getMinutelyInfo().save();
                    }
                    if (weatherModelInfo.getNowInfo() != null) {
                        weatherModelInfo.getNowInfo().save();
                    }
                    if (weatherModelInfo.getWarringInfos() != null) {
                        DataSupport.saveAll(weatherModelInfo.getWarringInfos());
                    }
                }
                // The record is returned whether or not saving succeeded.
                return weatherModelInfo;
            }
        });
    }

    public Observable<WeatherModelInfo> fetchCurrentWeather() {
        return resolveLocation().flatMap(new Func1<Map<String, String>, Observable<WeatherModelInfo>>() {
            @Override
            public Observable<WeatherModelInfo> call(Map<String, String> cityInfo) {
                if (cityInfo == null) {
                    return null;
                }
                // These keys match the maps built in locateByGps and locateByIp.
                String localId = cityInfo.get("id");
                String cityName = cityInfo.get("name");
                return fetchWeather(localId, cityName);
            }
        });
    }

    private Notification buildNotification(WeatherModelInfo weather) {
        // Null yields no notification, and callers then post nothing.
        if (weather == null) {
            return null;
        }
        RemoteViews remoteViews = new RemoteViews(getPackageName(), R.layout.widget_notification_layout);
        // Without city info the title shows a fixed failure message.
        if (weather.getCityInfo() != null) {
            remoteViews.setTextViewText(R.id.content_title, weather.getCityInfo().getCity());
        } else {
            remoteViews.setTextViewText(R.id.content_title, "定位信息获取失败");
        }
        // Subtitle is the record's timestamp formatted with DateUtils.timeFormat, followed by a
        // fixed suffix.
        remoteViews.setTextViewText(R.id.content_describe, DateUtils.formatWith(DateUtils.toDate(weather.getTimeStamp()), DateUtils.timeFormat) + "发布");
        // The first daily entry gives the range, so min 12 and max 20 produce "12℃~20℃"; with no
        // daily entries the label keeps its layout default.
        if (weather.getDailyInfos() != null && weather.getDailyInfos().size() > 0) {
            WeatherDailyInfo weatherDailyInfo = weather.getDailyInfos().get(0);
            remoteViews.setTextViewText(R.id.range_label, weatherDailyInfo.getTemperatureMin() + "℃~" + weatherDailyInfo.getTemperatureMax() + "℃");
        }
        NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // Channels exist only from Android O on; creating one again with an existing id does not
        // add another channel, so this runs on every build.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String channelId = "notification_channel_id_01";
            String channelName = "Foreground Service Notification";
            String channelDescription = "天气预报导航栏";
            int channelImportance = NotificationManager.IMPORTANCE_DEFAULT;
            NotificationChannel notificationChannel = new NotificationChannel(channelId, channelName, channelImportance);
            notificationChannel.setDescription(channelDescription);
            if (manager != null) {
                manager.createNotificationChannel(notificationChannel);
            }
        }
        // Same channel id as above; versions before O ignore it.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, "notification_channel_id_01");
        builder.setSmallIcon(R.drawable.ic_small_icon);
        builder.setAutoCancel(true);
        Intent intent = new Intent(this, MainTabActivity.class);
        // Request code 1 with FLAG_UPDATE_CURRENT reuses one pending intent that opens
        // MainTabActivity on tap.
        PendingIntent clickIntent = PendingIntent.getActivity(this, 1, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        builder.setContentIntent(clickIntent);
        Notification notification = builder.build();
        // The custom layout replaces the standard content; later changes to remoteViews still
        // reach this notification because it holds the same object.
        notification.contentView = remoteViews;
        // A loading image stays until the icon load finishes and IconTarget posts the notification
        // again with the bitmap.
        remoteViews.setImageViewResource(R.id.content_image, R.drawable.ic_loading);
        if (weather.getNowInfo() != null) {
            remoteViews.setTextViewText(R.id.content_temp, weather.getNowInfo().getTemperature() + "℃");
            // The hourly code selects the icon entry, which NotificationIconSubscriber loads with
            // Glide; the notification is returned at once without waiting for it.
            CityRepository.getInstance().getWeather(weather.getNowInfo().getHourlyCode())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new NotificationIconSubscriber(this, remoteViews, notification));
        } else {
            // Without current conditions the temperature shows a placeholder and no icon is
            // loaded, so the loading image stays.
            remoteViews.setTextViewText(R.id.content_temp, "NA℃");
        }
        return notification;
    }

    private class UpdateReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Update reruns the whole cache-or-fetch flow.
            if (intent.getAction().equals("com.ralnoren.weather_update")) {
                refreshNotification();
            } else if (intent.getAction().equals("com.ralnoren.weather_stop")) {
                // Removes the notification and stops the service, which leads to onDestroy
                // unregistering this receiver.
                stopForeground(true);
                stopSelf();
            }
        }
    }
}
