/*
 * Lazily created singleton that loads weather entries from a bundled JSON asset into a map keyed
 * by code. It serves that map, and a city list parsed on first use, as RxJava Observables
 * subscribed on the io scheduler. The static helpers turn a WeatherModelInfo into display choices:
 * isNight compares the current time with today's sunrise and sunset, and getWeatherEffect combines
 * that flag with the hourly condition code to pick a WeatherEffect.DrawerType. Other helpers map
 * color names, icon type strings and AQI values to colors or drawable resources. Asset text comes
 * from readAsset, which returns null when the read fails.
 */
package com.ralnoren.weather.util;

import android.content.Context;
import android.text.TextUtils;

import com.ralnoren.weather.App;
import com.ralnoren.weather.R;
import com.ralnoren.weather.effect.WeatherEffect;
import com.ralnoren.weather.http.RetrofitManager;
import com.ralnoren.weather.model.HeWeatherCity;
import com.ralnoren.weather.model.WeatherBean;
import com.ralnoren.weather.model.weather.WeatherModelInfo;
import com.ralnoren.weather.model.weather.module.WeatherDailyInfo;
import com.google.gson.reflect.TypeToken;

import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.Subscriber;
import rx.schedulers.Schedulers;

public class CityRepository {
  /**
   * volatile lets the double-checked locking in getInstance publish a fully constructed instance
   * to other threads.
   */
  private static volatile CityRepository instance;
  /**
   * Filled once in the constructor; if two beans share a code, the later one replaces the earlier.
   */
  private Map<String, WeatherBean> weatherMap = new HashMap<>();
  /**
   * Null until the first getCityList subscription parses the asset; later subscriptions reuse the
   * same list object.
   */
  private ArrayList<HeWeatherCity> cityList;

  private CityRepository() {
    // The parse runs in the constructor, so the first getInstance call reads the asset on
    // whichever thread makes that call.
    List<WeatherBean> list = RetrofitManager.gson().fromJson(readAsset("weather_map.json"),
      new TypeToken<List<WeatherBean>>() {
      }.getType());
    for (WeatherBean bean : list) {
      weatherMap.put(bean.getCode(), bean);
    }
  }

  private String readAsset(String fileName) {
    String result;
    try {
      InputStream is = App.getAppContext().getAssets().open(fileName);
      // The buffer is sized from available() and filled with one read call, then decoded as UTF-8.
      int size = is.available();
      byte[] buffer = new byte[size];
      is.read(buffer);
      is.close();
      result = new String(buffer, "utf-8");
    } catch (Exception e) {
      e.printStackTrace();
      return null;
    }
    return result;
  }

  public static CityRepository getInstance() {
    // The unsynchronized check skips the lock once the instance exists; the second check inside
    // the lock stops two threads that both saw null from each building an instance.
    if (instance == null) {
      //同步锁
      synchronized (CityRepository.class) {
        if (instance == null) {
          instance = new CityRepository();
        }
      }
    }
    return instance;
  }

  public Observable<WeatherBean> getWeather(final String code) {
    return Observable.create(new Observable.OnSubscribe<WeatherBean>() {
      @Override public void call(Subscriber<? super WeatherBean> subscriber) {
        // The lookup runs at subscription time on an io thread; a code with no entry gives the
        // subscriber null.
        subscriber.onNext(getInstance().weatherMap.get(code));
        subscriber.onCompleted();
      }
    }).subscribeOn(Schedulers.io());
  }

  public Observable<List<HeWeatherCity>> getCityList() {
    return Observable.create(new Observable.OnSubscribe<List<HeWeatherCity>>() {
      @Override public void call(Subscriber<? super List<HeWeatherCity>> subscriber) {
        // Only the first subscription that finds the list null parses the asset; later ones emit
        // the cached list.
        if (cityList == null) {
          cityList = RetrofitManager.gson().fromJson(readAsset("heweather_city_list.json"),
            new TypeToken<List<HeWeatherCity>>() {
            }.getType());
        }
        subscriber.onNext(cityList);
        subscriber.onCompleted();
      }
    }).subscribeOn(Schedulers.io());
  }

  /**
   * 根据当天日出日落时间判断当前是否为夜晚
   */
  public static boolean isNight(WeatherModelInfo info) {
    // Null info, no daily entries, no entry for today, or any parse failure all fall through to
    // false.
    if (info != null && info.getDailyInfos() != null) {
      try {
        WeatherDailyInfo dailyInfo = null;
        Date d = new Date();
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        // Today is compared in both yyyy-MM-dd and yyyy-M-d forms, so a single-digit month or day
        // matches either way the date is written.
        SimpleDateFormat unpaddedDateFormat = new SimpleDateFormat("yyyy-M-d");
        String currentDate = dateFormat.format(d);
        String currentUnpaddedDate = unpaddedDateFormat.format(d);
        for (WeatherDailyInfo daily : info.getDailyInfos()) {
          if (TextUtils.equals(currentDate, daily.getDate()) || TextUtils.equals(currentUnpaddedDate,
            daily.getDate())) {
            dailyInfo = daily;
            break;
          }
        }
        if (dailyInfo != null) {
          SimpleDateFormat format = new SimpleDateFormat("HHmm");
          // Times become HHmm integers so they compare numerically: sunrise 06:12 gives 612,
          // sunset 18:45 gives 1845, and a current time of 19:00 gives 1900, which is above 1845,
          // so it is night.
          int currentTime = Integer.valueOf(format.format(d));
          int riseTime = Integer.valueOf(dailyInfo.getSunRise().replaceAll(":", ""));
          int setTime = Integer.valueOf(dailyInfo.getSunSet().replaceAll(":", ""));
          // Night runs up to and including the sunrise minute, or from after the sunset minute; a
          // time equal to sunset still counts as day.
          return currentTime <= riseTime || currentTime > setTime;
        }
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
    return false;
  }

  public static int getColorByName(Context context, String name) {
    switch (name) {
      case "蓝色":
        return context.getResources().getColor(R.color.color_2685e4);
      case "黄色":
        return context.getResources().getColor(R.color.color_f2df7e);
      case "橙色":
        return context.getResources().getColor(R.color.color_ff6216);
      case "红色":
        return context.getResources().getColor(R.color.color_d30000);
      // Any name not matched above gets the same color as the first case.
      default:
        return context.getResources().getColor(R.color.color_2685e4);
    }
  }

  /**
   * 根据天气返回配套的动画效果
   */
  public static WeatherEffect.DrawerType getWeatherEffect(WeatherModelInfo info) {
    // Missing info, current conditions or hourly code return DEFAULT without checking day or
    // night.
    if (info == null || info.getNowInfo() == null || info.getNowInfo().getHourlyCode() == null) {
      return WeatherEffect.DrawerType.DEFAULT;
    }
    // Computed before the try so the catch block can still pick the night or day unknown variant.
    boolean isNight = isNight(info);
    try {
      // The code string is parsed as an integer; a non-numeric code throws and lands in the catch
      // below.
      switch (Integer.valueOf(info.getNowInfo().getHourlyCode())) {
        case 100:
          return isNight ? WeatherEffect.DrawerType.CLEAR_N : WeatherEffect.DrawerType.CLEAR_D;

        case 101:
        case 102:
        case 103:
          return isNight ? WeatherEffect.DrawerType.CLOUDY_N : WeatherEffect.DrawerType.CLOUDY_D;

        case 104:
          return isNight ? WeatherEffect.DrawerType.OVERCAST_N : WeatherEffect.DrawerType.OVERCAST_D;

        case 200:
        case 201:
        case 202:
        case 203:
        case 204:
        case 205:
        case 206:
        case 207:
        case 208:
        case 209:
        case 210:
        case 211:
        case 212:
        case 213:
          return isNight ? WeatherEffect.DrawerType.WIND_N : WeatherEffect.DrawerType.WIND_D;

        case 300:
        case 301:
        case 302:
        case 303:
        case 304:
        case 305:
        case 306:
        case 307:
        case 308:
        case 309:
        case 310:
        case 311:
        case 312:
        case 313:
        case 314:
        case 315:
        case 316:
        case 317:
        case 318:
        case 399:
          return isNight ? WeatherEffect.DrawerType.RAIN_N : WeatherEffect.DrawerType.RAIN_D;

        // 404 to 406 take the mixed rain-and-snow effect, while 400 to 403 and 407 to 410 take
        // plain snow.
        case 404:
        case 405:
        case 406:
          return isNight ? WeatherEffect.DrawerType.RAIN_SNOW_N
              : WeatherEffect.DrawerType.RAIN_SNOW_D;
        case 400:
        case 401:
        case 402:
        case 403:
        case 407:
        case 408:
        case 409:
        case 410:
        case 499:
          return isNight ? WeatherEffect.DrawerType.SNOW_N : WeatherEffect.DrawerType.SNOW_D;

        // 456 and 457, and 350, 351, 153, 154 and 150 below, are listed apart from their
        // neighbours but map to rain-and-snow, snow, rain, overcast and cloudy in turn.
        case 456:
          return isNight ? WeatherEffect.DrawerType.RAIN_SNOW_N
              : WeatherEffect.DrawerType.RAIN_SNOW_D;
        case 457:
          return isNight ? WeatherEffect.DrawerType.SNOW_N : WeatherEffect.DrawerType.SNOW_D;

        case 350:
        case 351:
          return isNight ? WeatherEffect.DrawerType.RAIN_N : WeatherEffect.DrawerType.RAIN_D;

        case 153:
        case 154:
          return isNight ? WeatherEffect.DrawerType.OVERCAST_N : WeatherEffect.DrawerType.OVERCAST_D;

        case 150:
          return isNight ? WeatherEffect.DrawerType.CLOUDY_N : WeatherEffect.DrawerType.CLOUDY_D;

        case 500:
        case 501:
          return isNight ? WeatherEffect.DrawerType.FOG_N : WeatherEffect.DrawerType.FOG_D;

        case 502:
        case 504:
          return isNight ? WeatherEffect.DrawerType.HAZE_N : WeatherEffect.DrawerType.HAZE_D;

        case 509:
        case 510:
        case 511:
        case 512:
        case 513:
        case 514:
        case 515:
          return isNight ? WeatherEffect.DrawerType.FOG_N : WeatherEffect.DrawerType.FOG_D;

        case 506:
        case 507:
        case 508:
          return isNight ? WeatherEffect.DrawerType.SAND_N : WeatherEffect.DrawerType.SAND_D;
        // 503 takes the same sand effect as 506 to 508.
        case 503:
          return isNight ? WeatherEffect.DrawerType.SAND_N : WeatherEffect.DrawerType.SAND_D;
        // Codes not listed, such as 105 or 214, get the unknown effect for the current time of
        // day.
        default:
          return isNight ? WeatherEffect.DrawerType.UNKNOWN_N : WeatherEffect.DrawerType.UNKNOWN_D;
      }
    } catch (Exception e) {
      e.printStackTrace();
      return isNight ? WeatherEffect.DrawerType.UNKNOWN_N : WeatherEffect.DrawerType.UNKNOWN_D;
    }
  }

  public static int getIconResId(String iconType) {
    // Strings "1" to "16" each pick a background image; any other value, such as "0" or "17", gets
    // the same one as "16".
    switch (iconType) {
      case "1":
        return R.mipmap.m_bg_dragon_fly;
      case "2":
        return R.mipmap.m_bg_ice_flake;
      case "3":
        return R.mipmap.m_bg_lotus;
      case "4":
        return R.mipmap.m_bg_koi;
      case "5":
        return R.mipmap.m_bg_koi1;
      case "6":
        return R.mipmap.m_bg_maple_leaf;
      case "7":
        return R.mipmap.m_bg_maple_leaf1;
      case "8":
        return R.mipmap.m_bg_butterfly;
      case "9":
        return R.mipmap.m_bg_dragon_fly1;
      case "10":
        return R.mipmap.m_bg_bloom;
      case "11":
        return R.mipmap.m_bg_rose;
      case "12":
        return R.mipmap.m_bg_sunflower;
      case "13":
        return R.mipmap.m_bg_honeysuckle;
      case "14":
        return R.mipmap.m_bg_jasmine;
      case "15":
        return R.mipmap.m_bg_mountain2;
      case "16":
        return R.mipmap.m_bg_water_lily;
      default:
        return R.mipmap.m_bg_water_lily;
    }
  }

  public static int getAqiColor(int aqi) {
    // Each band includes its upper bound: 50 gets the first color, 51 to 100 the second, and
    // anything above 300 the last; zero and negative values fall in the first band.
    if (aqi <= 50) {
      return 0xff54c008;
    }
    if (aqi > 50 && aqi <= 100) {
      return 0xffeed91d;
    }
    if (aqi > 100 && aqi <= 150) {
      return 0xfff39812;
    }
    if (aqi > 150 && aqi <= 200) {
      return 0xfffc072b;
    }
    if (aqi > 200 && aqi <= 300) {
      return 0xffd707fc;
    }
    return 0xff8a0707;
  }
}
