/*
 * Shows one city's weather page inside a parent fragment: it binds views, loads that city's saved
 * weather model from the LitePal database, and otherwise fetches it from QWeather, then renders
 * it. loadData concatenates loadFromDatabase and fetchWeatherData and keeps only the first
 * emission. The database step either emits a fresh cached model, which ends the chain, or
 * completes so the network chain runs, saves its result and emits it. The weatherInfo field is
 * shared state: the cache callback, the subscriber's onNext and showWeather all write it, and
 * completion or error renders whatever it holds. Scroll position and theme events set scrollRatio
 * and themeColor, and updateToolbarColor applies both.
 */
package com.ralnoren.weather.ui.weather;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.SweepGradient;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.ralnoren.weather.App;
import com.ralnoren.weather.R;
import com.ralnoren.weather.bean.IntBox;
import com.ralnoren.weather.util.ToastUtil;
import com.ralnoren.weather.util.CityRepository;
import com.ralnoren.weather.util.DensityUtil;
import com.ralnoren.weather.util.WeatherIconMapper;
import com.ralnoren.weather.util.AppSettings;
import com.ralnoren.weather.util.StringUtils;
import com.ralnoren.weather.util.ThemeUtils;
import com.ralnoren.weather.util.DateUtils;
import com.ralnoren.weather.effect.DynamicWeatherView;
import com.ralnoren.weather.effect.WeatherEffect;
import com.ralnoren.weather.http.api.weather.QWeatherManager;
import com.ralnoren.weather.model.weather.WeatherModelInfo;
import com.ralnoren.weather.model.weather.module.WeatherAirInfo;
import com.ralnoren.weather.model.weather.module.WeatherCityInfo;
import com.ralnoren.weather.model.weather.module.WeatherDailyInfo;
import com.ralnoren.weather.model.weather.module.WeatherHourlyInfo;
import com.ralnoren.weather.model.weather.module.WeatherWarringInfo;
import com.ralnoren.weather.ui.base.BaseContentFragment;
import com.ralnoren.weather.widgets.AstroView;
import com.ralnoren.weather.widgets.CircleProgress;
import com.ralnoren.weather.widgets.MarqueTextView;
import com.ralnoren.weather.widgets.WeatherLivingIndex.WeatherLivingIndexLayout;
import com.ralnoren.weather.widgets.weatherview.DailyItem;
import com.ralnoren.weather.widgets.weatherview.HourlyItem;
import com.ralnoren.weather.widgets.weatherview.IndexLevel;
import com.ralnoren.weather.widgets.weatherview.WeatherHourlyView;
import com.ralnoren.weather.widgets.weatherview.WeatherView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observable;
import rx.Observer;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Pattern;

import org.litepal.crud.DataSupport;
import org.litepal.crud.callback.FindMultiCallback;

/**
 * One page of the city pager; the parent fragment must be a WeatherFragment that also implements
 * ParentCallback, because both casts are made without checks.
 */
public class CityWeatherFragment extends BaseContentFragment implements NestedScrollView.OnScrollChangeListener {
    /**
     * Preferred lookup key for the network fetch; when it is empty, cityName is used instead.
     */
    private String cityId = null;
    private String cityName = null;
    /**
     * Model currently shown; it starts null, becomes an empty model at the first loadData, and is
     * replaced by the cache, the fetch or showWeather.
     */
    private WeatherModelInfo weatherInfo;
    /**
     * Held so that onDestroy can cancel a load still in flight.
     */
    private Subscription subscription;//城市界面UI加载更新
    /**
     * Toolbar fade progress, kept between 0 and 1 by onScrollChange.
     */
    private float scrollRatio;//toolbar渐变应用
    private int themeColor;
    /**
     * Position of this page, also used as the database key for its cached model; index 0
     * additionally notifies the parent and sends the update broadcast.
     */
    private int cityIndex;
    private FrameLayout headerContainer;
    private ImageView backgroundImage;
    private NestedScrollView scrollView;
    /**
     * Set only by updateCityFromLocation and attached to the fetched city info when its province
     * matches.
     */
    private String gpsAddress = null;//百度

    private View statusBarView;
    private DynamicWeatherView dynamicWeatherView;
    private WeatherView dailyWeatherView;//逐日气温
    private AstroView astroView;//日出日落曲线
    private WeatherHourlyView hourlyWeatherView;//24小时气温
    private WeatherLivingIndexLayout livingIndexLayout;//生活指数
    private LinearLayout contentLayout;
    private TextView weatherText;
    private TextView temperatureText;
    private TextView humidityText;
    private TextView windText;
    private TextView airText;
    private TextView aqiCategoryText;
    private TextView aqiText;

    private RelativeLayout aqiBackground;
    private CircleProgress aqiProgress;
    private Toolbar toolbar;

    private TextView minutelyText;
    private LinearLayout cardLayout;
    private TextView maxTempText, minTempText;

    private LinearLayout warningLayout;
    private TextView warningTypeText;
    private MarqueTextView warningMarqueeText;
    private FrameLayout warningContainer;
    /**
     * Both start hidden and become visible only when their ad finishes rendering.
     */
    private LinearLayout firstAdContainer,secondAdContainer;
    private TTAdNative adNative;

    /**
     * getArguments() must be non-null and carry "cityId", "cityName" and "index"; missing strings
     * stay null and missing index reads as 0.
     */
    private void readArguments() {
        cityId = getArguments().getString("cityId");
        cityName = getArguments().getString("cityName");
        cityIndex = getArguments().getInt("index");
    }

    /**
     * Configures the daily chart with day and night colors and the hourly chart with a single day
     * color; both use six columns.
     */
    private void initCharts() {
        dailyWeatherView = (WeatherView) findView(R.id.weather_day);
        dailyWeatherView.setLineType(1);
        dailyWeatherView.setLineWidth(4);
        // Wrapped so that an exception from setColumnNumber only prints a trace and the rest of
        // the chart setup still runs.
        try {
            dailyWeatherView.setColumnNumber(6);
        } catch (Exception e) {
            e.printStackTrace();
        }
        dailyWeatherView.setColors(getResources().getColor(R.color.dayColor), getResources().getColor(R.color.nightColor));
        dailyWeatherView.setDayCircleColor(getResources().getColor(R.color.dayColor));
        dailyWeatherView.setDayTextColor(getResources().getColor(R.color.dayColor));
        dailyWeatherView.setNightCircleColor(getResources().getColor(R.color.nightColor));
        dailyWeatherView.setNightTextColor(getResources().getColor(R.color.nightColor));

        astroView = (AstroView) findView(R.id.weather_astro);
        astroView.setPaintColor(getResources().getColor(R.color.sunColor));

        hourlyWeatherView = (WeatherHourlyView) findView(R.id.weather_hourly);
        hourlyWeatherView.setLineType(1);
        hourlyWeatherView.setLineWidth(6);

        try {
            hourlyWeatherView.setColumnNumber(6);
        } catch (Exception e) {
            e.printStackTrace();
        }
        hourlyWeatherView.setColors(getResources().getColor(R.color.dayColor), Color.parseColor("#58ABFF"));
        hourlyWeatherView.setDayCircleColor(getResources().getColor(R.color.dayColor));
        hourlyWeatherView.setDayTextColor(getResources().getColor(R.color.dayColor));
    }

    /**
     * Both the parent's toolbar and its status bar view get the same blended color, so they fade
     * together as the page scrolls.
     */
    private void updateToolbarColor() {
        int newColor = ThemeUtils.blendColor(themeColor, scrollRatio);
        ThemeUtils.blendColor(Color.WHITE, scrollRatio);
        toolbar.setBackgroundColor(newColor);
        statusBarView.setBackgroundColor(newColor);
    }

    /**
     * Order matters here: the parent's toolbar, header and ad client are fetched first, every view
     * is bound, and only then are the arguments read and showWeather(null) called, since
     * showWeather writes to those views and the toolbar title.
     */
    @Override
    protected void initViews() {
        super.initViews();

        toolbar = ((WeatherFragment) getParentFragment()).getToolbar();
        statusBarView = ((WeatherFragment) getParentFragment()).getHeaderView();
        adNative = ((WeatherFragment) getParentFragment()).getAdNative();
        LinearLayout rootLayout = (LinearLayout) findView(R.id.weather_content_ll);

        dynamicWeatherView = (DynamicWeatherView) findView(R.id.dynamic_weather_view);
        // Starts with the CLEAR_D effect; applyWeatherDrawer swaps it once a model is shown.
        dynamicWeatherView.setDrawerType(WeatherEffect.DrawerType.CLEAR_D);
        headerContainer = (FrameLayout) findView(R.id.header_container);
        backgroundImage = (ImageView) findView(R.id.background_image);
        backgroundImage.setBackgroundResource(dynamicWeatherView.getBackgroundBitmat());
        int height = getContext().getResources().getDisplayMetrics().heightPixels;
        // Header takes three fifths of the screen height, with integer division first: a 2340 px
        // screen gives 2340 / 5 = 468, times 3 = 1404 px.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (height / 5) * 3);
        headerContainer.setLayoutParams(layoutParams);
        contentLayout = (LinearLayout) findView(R.id.weather_content_view);

        weatherText = (TextView) findView(R.id.weather_text);
        temperatureText = (TextView) findView(R.id.temperature_view);

        airText = (TextView) findView(R.id.warming_text);

        maxTempText = (TextView) findView(R.id.max_t);
        minTempText = (TextView) findView(R.id.min_t);

        humidityText = (TextView) findView(R.id.humidity_text);
        windText = (TextView) findView(R.id.wind_text);
        airText = (TextView) findView(R.id.warming_text);

        aqiCategoryText = (TextView) findView(R.id.aqi_category);
        aqiText = (TextView) findView(R.id.aqi_int);
        aqiBackground = (RelativeLayout) findView(R.id.aqi_text_back);
        minutelyText = (TextView) findView(R.id.minutely_text);

        cardLayout = (LinearLayout) findView(R.id.aqi_card_background);
        firstAdContainer = (LinearLayout) findView(R.id.first_ad_container);
        secondAdContainer = (LinearLayout) findView(R.id.second_ad_container);
        firstAdContainer.setVisibility(View.GONE);
        secondAdContainer.setVisibility(View.GONE);
        ((GradientDrawable)cardLayout.getBackground()).setColor(0xffDFEEF7);
        livingIndexLayout = (WeatherLivingIndexLayout) findView(R.id.weather_indices);

        warningLayout = (LinearLayout) findView(R.id.warning_background_layout);
        ImageView warningIcon = (ImageView)findView(R.id.warning_icon);
        warningTypeText = (TextView)findView(R.id.warning_type_text);
        warningMarqueeText = (MarqueTextView)findView(R.id.warning_marquee);
        warningContainer = (FrameLayout)findView(R.id.warning_container) ;

        scrollView = (NestedScrollView) findView(R.id.my_scroll_view);

        scrollView.setOnScrollChangeListener(this);

        initCharts();


        aqiProgress = (CircleProgress) findView(R.id.aqi_progress);
        // Posted so it runs after layout, when the ring has real width and height to center the
        // gradient on.
        aqiProgress.post(new Runnable() {
            @Override
            public void run() {
                int mx = aqiProgress.getWidth() / 2;
                int my = aqiProgress.getHeight() / 2;
                //   角度
                float mdegrees = 80;
                int[] colors = new int[2];
                colors[0] = aqiProgress.getRingProgressColor();
                colors[1] = ContextCompat.getColor(getContext(), R.color.gray);

                // Sweeps from the ring's progress color to gray around the center, and the matrix
                // turns the gradient's start by 80 degrees.
                SweepGradient sweepGradient =new SweepGradient(mx,my,colors,null);
                Matrix matrix = new Matrix();
                matrix.setRotate(mdegrees,mx,my);
                sweepGradient.setLocalMatrix(matrix);
                aqiProgress.setSweepGradient(sweepGradient);
            }
        });

        // cityName must be read before showWeather, which uses it for the toolbar title; with a
        // null model every section shows its placeholder text.
        readArguments();
        showWeather(null);
        // The guard matters because EventBus refuses to register the same subscriber twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        //初始化toolbar颜色渐变属性
        themeColor = ThemeUtils.getThemeColor(getContext(), R.attr.colorPrimary);
        scrollRatio = 0.0f;
        updateToolbarColor();

        //广告
        loadAds();
    }

    /**
     * Cancels any load still running so its callbacks do not render into a destroyed view, and
     * unregisters from theme events.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        dynamicWeatherView.onDestroy();
        if (subscription != null && !subscription.isUnsubscribed())
            subscription.unsubscribe();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Forwards the pause to the weather animation view, and onResume below restarts it.
        dynamicWeatherView.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        dynamicWeatherView.onResume();
    }

    /**
     * The ratio reaches 1 after scrolling twice the toolbar height: with a 168 px toolbar, scrollY
     * 168 gives 0.5 and scrollY 336 or more gives 1.
     */
    @Override
    public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        scrollRatio = (float) scrollY / (float) toolbar.getHeight() / 2.0f;
        if (scrollRatio >= 1) {
            scrollRatio = 1;
        }
        updateToolbarColor();
    }


    /**
     * Delivered on the main thread; the event's value is taken as the new base color and reblended
     * with the current scroll ratio.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onThemeChanged(final IntBox event) {
        themeColor = event.value;
        updateToolbarColor();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_weather_content;
    }

    /**
     * When the page is shown, the effect and title are restored from the current model; when it is
     * hidden, the page scrolls back to the top, and the null check covers calls made before
     * initViews.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            if (weatherInfo != null) {
                applyWeatherDrawer(weatherInfo);
                toolbar.setTitle(cityName);
            }
        }
        if (!isVisibleToUser) {
            if (scrollView != null) {
                scrollView.scrollTo(0, 0);
            }
        }
    }
    //从本地数据库加载缓存
    private Observable<WeatherModelInfo> loadFromDatabase(boolean fromUser) {
        // Completes without emitting when there is no single matching row, when the row belongs to
        // another city, or when the data should be refreshed; concat then subscribes to the
        // network fetch.
        return Observable.create(new Observable.OnSubscribe<WeatherModelInfo>() {

            @Override
            public void call(final Subscriber<? super WeatherModelInfo> subscriber) {
                // Rows are matched on the stored index column, which fetchWeatherData sets to
                // cityIndex before saving.
                DataSupport.where("index = " + cityIndex).findAsync(WeatherModelInfo.class, true).listen(new FindMultiCallback() {
                    @Override
                    public <T> void onFinish(List<T> list) {
                        // Exactly one row is expected, because the save step deletes every earlier
                        // row for this index first.
                        if (list == null || list.size() != 1) {
                            subscriber.onCompleted();
                        } else {
                            WeatherModelInfo info = (WeatherModelInfo) list.get(0);
                            //index城市错位时跳过
                            if (info.getCityInfo() == null || info.getCityInfo().getCity().equals(cityName)) {
                                // This replaces the field, so the cached copy is the displayed
                                // model until a fetched one takes its place.
                                weatherInfo = info;
                                // 300000 ms is five minutes: a row saved two minutes ago (120000
                                // ms) on an automatic load is emitted and ends the chain, while a
                                // user refresh always falls through to the network.
                                if (!fromUser && System.currentTimeMillis() - weatherInfo.getTimeStamp() < 300000) {
                                    subscriber.onNext(weatherInfo);
                                } else {
                                    // 先显示数据库中的数据
                                    showWeather(weatherInfo);
                                    // The stale cache is rendered right away and completion lets
                                    // the network fetch replace it.
                                    subscriber.onCompleted();
                                }
                            } else {
                                // A row under this index for a different city is ignored and the
                                // network fetch runs.
                                subscriber.onCompleted();
                            }
                        }
                    }
                });
            }
        }).subscribeOn(AndroidSchedulers.mainThread());
    }

    //城市查询->实时天气->空气质量->分钟降水->生活指数->24小时天气->近15天天气->天气预警->存储到DB
    private Observable<WeatherModelInfo> fetchWeatherData() {
        int weatherSrc = AppSettings.getWeatherSrc();
        String queryTxt="";
        // Prefers the city id over the name; with neither, a single null is emitted, which the
        // caller's first() takes as its result.
        if (!StringUtils.isEmpty(cityId))
            queryTxt = cityId;
        else if (!StringUtils.isEmpty(cityName))
            queryTxt = cityName;
        else {
            return Observable.create(new Observable.OnSubscribe<WeatherModelInfo>() {
                @Override
                public void call(Subscriber<? super WeatherModelInfo> sub) {
                    sub.onNext(null);
                }
            });
        }
        if (weatherSrc == 0) {
            // QWeather
            return QWeatherManager.getInstance().getGeoCityLookup(App.getAppContext(), queryTxt, weatherInfo).flatMap(new Func1<WeatherModelInfo, Observable<WeatherModelInfo>>() {
                @Override
                public Observable<WeatherModelInfo> call(WeatherModelInfo weatherModelInfo) {
                    return QWeatherManager.getInstance().getWeatherNow(App.getAppContext(), weatherModelInfo);
                }
            }).flatMap(new Func1<WeatherModelInfo, Observable<WeatherModelInfo>>() {
                @Override
                public Observable<WeatherModelInfo> call(WeatherModelInfo weatherModelInfo) {
                    return QWeatherManager.getInstance().getWeatherAir(App.getAppContext(), weatherModelInfo);
                }
            }).flatMap(new Func1<WeatherModelInfo, Observable<WeatherModelInfo>>() {
                @Override
                public Observable<WeatherModelInfo> call(WeatherModelInfo weatherModelInfo) {
                    return QWeatherManager.getInstance().getWeatherMinutely(App.getAppContext(), weatherModelInfo);
                }
            }).flatMap(new Func1<WeatherModelInfo, Observable<WeatherModelInfo>>() {
                @Override
                public Observable<WeatherModelInfo> call(WeatherModelInfo weatherModelInfo) {
                    return QWeatherManager.getInstance().getWeatherIndices(App.getAppContext(), weatherModelInfo);
                }
            }).flatMap(new Func1<WeatherModelInfo, Observable<WeatherModelInfo>>() {
                @Override
                public Observable<WeatherModelInfo> call(WeatherModelInfo weatherModelInfo) {
                    return QWeatherManager.getInstance().getWeather24H(App.getAppContext(), weatherModelInfo);
                }
            }).flatMap(new Func1<WeatherModelInfo, Observable<WeatherModelInfo>>() {
                @Override
                public Observable<WeatherModelInfo> call(WeatherModelInfo weatherModelInfo) {
                    return QWeatherManager.getInstance().getWeatherFuture15Day(App.getAppContext(), weatherModelInfo);
                }
            }).flatMap(new Func1<WeatherModelInfo, Observable<WeatherModelInfo>>() {
                @Override
                public Observable<WeatherModelInfo> call(WeatherModelInfo weatherModelInfo) {
                    return QWeatherManager.getInstance().getWeatherWarring(App.getAppContext(), weatherModelInfo);
                }
            }).map(new Func1<WeatherModelInfo, WeatherModelInfo>() {
                @Override
                public WeatherModelInfo call(WeatherModelInfo weatherModelInfo) {
                    // Removes every saved model for this index so the cache later holds exactly
                    // one row for it.
                    Iterator<WeatherModelInfo> iterator = DataSupport.where("index = " + cityIndex).find(WeatherModelInfo.class, true).iterator();
                    while (iterator.hasNext()) {
                        WeatherModelInfo model = iterator.next();
                        model.delete();
                    }
                    if (!StringUtils.isEmpty(gpsAddress)) {
                        // The GPS address is only kept when it mentions the province of the
                        // looked-up city, so an address from another province is not attached.
                        if (weatherModelInfo.getCityInfo()!=null&&gpsAddress.contains(weatherModelInfo.getCityInfo().getProvince())) {
                            weatherModelInfo.getCityInfo().setBaiduGPSAddress(gpsAddress);
                        }
                    }
                    // This timestamp is what the five-minute freshness check in loadFromDatabase
                    // compares against.
                    weatherModelInfo.setTimeStamp(System.currentTimeMillis());
                    weatherModelInfo.setIndex(cityIndex);
                    weatherModelInfo.delete();
                    // Child records are saved only if the parent model was saved; each optional
                    // part is skipped when null.
                    boolean saved = weatherModelInfo.save();
                    if (saved) {
                        if (weatherModelInfo.getAirInfo() != null)
                            weatherModelInfo.getAirInfo().save();
                        if (weatherModelInfo.getCityInfo() != null)
                            weatherModelInfo.getCityInfo().save();
                        if (weatherModelInfo.getDailyInfos() != null)
                            DataSupport.saveAll(weatherModelInfo.getDailyInfos());
                        if (weatherModelInfo.getHoulyInfos() != null)
                            DataSupport.saveAll(weatherModelInfo.getHoulyInfos());
                        if (weatherModelInfo.getIndicesInfo() != null)
                            DataSupport.saveAll(weatherModelInfo.getIndicesInfo());
                        if (weatherModelInfo.getMinutelyInfo() != null)
                            weatherModelInfo.getMinutelyInfo().save();
                        if (weatherModelInfo.getNowInfo() != null)
                            weatherModelInfo.getNowInfo().save();
                        if (weatherModelInfo.getWarringInfos() != null)
                            DataSupport.saveAll(weatherModelInfo.getWarringInfos());
                    }
                    return weatherModelInfo;
                }
            });
        }
        return null;
    }

    /**
     * Requests two template ads sized to the screen width minus 100 dp and 110 dp high: on a 1080
     * px screen at density 3 that is 1080 - 300 = 780 px wide.
     */
    private void loadAds() {
        // No ad client from the parent means no request, and both containers stay hidden.
        if (adNative == null) {
            return;
        }
        int adWidth = getContext().getResources().getDisplayMetrics().widthPixels - DensityUtil.dpToPx(getContext(), 100);
        //创建广告请求参数AdSlot
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(getString(R.string.dick_ad_id))
                .setSupportDeepLink(true)
                .setAdCount(2) //请求2条广告
                .setExpressViewAcceptedSize(adWidth, DensityUtil.dpToPx(getContext(), 110)) //期望模板广告view的size
                .build();
        //请求广告，对请求回调的广告作渲染处理
        adNative.loadNativeExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            // Load errors are ignored, leaving both containers hidden.
            @Override
            public void onError(int code, String message) {
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                // A 10 dp margin on every side of each ad view.
                final int margin = DensityUtil.dpToPx(getContext(), 10);
                int i=0;
                // The first ad goes into the first container and the second into the second; any
                // further ads in the list are not rendered.
                for (final TTNativeExpressAd ad : ads) {
                    if(i==0) {
                        ad.setExpressInteractionListener(new TTNativeExpressAd.AdInteractionListener() {

                            @Override
                            public void onAdShow(View view, int type) {
                            }

                            @Override
                            public void onAdClicked(View view, int type) {
                            }

                            @Override
                            public void onRenderFail(View view, String msg, int code) {
                            }

                            // The container is shown only once its ad renders, so a failed render
                            // leaves it hidden.
                            @Override
                            public void onRenderSuccess(View view, float width, float height) {
                                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                                layoutParams.setMargins(margin, margin, margin, margin);
                                firstAdContainer.setVisibility(View.VISIBLE);
                                firstAdContainer.addView(ad.getExpressAdView(), layoutParams);
                            }

                            @Override
                            public void onAdDismiss() {
                            }
                        });
                        ad.render();
                    }else if(i==1){
                        ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
                            @Override
                            public void onAdClicked(View view, int type) {

                            }

                            @Override
                            public void onAdShow(View view, int type) {

                            }

                            @Override
                            public void onRenderFail(View view, String msg, int code) {

                            }

                            @Override
                            public void onRenderSuccess(View view, float width, float height) {
                                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                                secondAdContainer.setVisibility(View.VISIBLE);
                                layoutParams.setMargins(margin, margin, margin, margin);
                                secondAdContainer.addView(ad.getExpressAdView(), layoutParams);
                            }
                        });
                        ad.render();
                    }
                    i++;
                }
            }
        });
    }

    /**
     * source may hold "gps" and "ip" entries, each a map with an "id" (and, for gps, an
     * "address"); each present entry starts a city lookup that adds its result to the shared
     * cities list, and onCompleted reads only that list.
     */
    public void updateCityFromLocation(HashMap<String, HashMap> source) {
        final ArrayList<WeatherCityInfo> cities = new ArrayList<>();
        Observable<ArrayList<WeatherCityInfo>> locationCity1 = null, locationCity2 = null;
        if (source.containsKey("gps")) {
            String id = (String) source.get("gps").get("id");
            String name = (String) source.get("gps").get("name");
            gpsAddress = (String) source.get("gps").get("address");
            locationCity1 = QWeatherManager.getInstance().getGeoCityLookupForUpdate(App.getAppContext(), id, cities);
        }
        if (source.containsKey("ip")) {
            String id = (String) source.get("ip").get("id");
            String name = (String) source.get("ip").get("name");
            locationCity2 = QWeatherManager.getInstance().getGeoCityLookupForUpdate(App.getAppContext(), id, cities);
        }
        // With no source the refresh state is cleared and nothing loads; with both, concat runs
        // the gps lookup before the ip lookup.
        if (locationCity1 == null) {
            if (locationCity2 == null) {
                refresh();
                return;
            }
            locationCity1 = locationCity2;
        } else {
            if (locationCity2 != null)
                locationCity1 = Observable.concat(locationCity1, locationCity2);
        }

        locationCity1.observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ArrayList<WeatherCityInfo>>() {
                    @Override
                    public void onCompleted() {
                        // For two results, the first (gps) city is used when both share a
                        // province, otherwise the second (ip) one; with no results no load starts,
                        // and errors are ignored.
                        if (cities.size() == 2) {
                            if (cities.get(0).getProvince().equals(cities.get(1).getProvince())) {
                                cityId = cities.get(0).getCityId();
                                cityName = cities.get(0).getCity();
                            } else {
                                cityId = cities.get(1).getCityId();
                                cityName = cities.get(1).getCity();
                            }
                            loadData(false);
                        } else if (cities.size() == 1) {
                            cityId = cities.get(0).getCityId();
                            cityName = cities.get(0).getCity();
                            loadData(false);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(ArrayList<WeatherCityInfo> weatherInfos) {

                    }
                });
    }

    /**
     * Passes false to the base fragment's setRefreshing, the same call made when a load finishes.
     */
    public void refresh() {
        setRefreshing(false);
    }

    /**
     * Picks the animation from the model and sets the background to the image that animation
     * provides; a null model leaves both as they are.
     */
    private void applyWeatherDrawer(WeatherModelInfo model) {
        if (model != null) {
            dynamicWeatherView.setDrawerType(CityRepository.getWeatherEffect(model));
            backgroundImage.setBackgroundResource(dynamicWeatherView.getBackgroundBitmat());
        }
    }

    /**
     * Loads cache first, then network; fromUser skips the freshness shortcut in loadFromDatabase.
     */
    @Override
    protected void loadData(boolean fromUser) {
        // With neither city id nor name known, only setRefreshing(true) runs and no load is
        // started.
        if (StringUtils.isEmpty(cityId) && StringUtils.isEmpty(cityName)) {
            setRefreshing(true);
            return;
        }
        // Only the first page asks the parent to show its refreshing indicator, and only on a user
        // refresh.
        if (cityIndex == 0 && fromUser) {
            ((ParentCallback) getParentFragment()).showRefreshing();
        }
        // The lookup and cache logic receive this model, so it must not be null; if every request
        // fails, this empty model renders as placeholders.
        if (weatherInfo == null) {
            weatherInfo = new WeatherModelInfo();
        }
        setRefreshing(true);
        // The model that the chain emits (the fresh cached row or the fetched one) becomes the
        // weatherInfo field in onNext. Completion and error both render what the field holds.
        subscription = Observable.concat(loadFromDatabase(fromUser), fetchWeatherData()).first()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<WeatherModelInfo>() {
                    @Override
                    public void onCompleted() {
                        setRefreshing(false);
                        showWeather(weatherInfo);
                        // After a successful load of the first page, the app-wide update broadcast
                        // is sent.
                        if (cityIndex == 0) {
                            Intent intent = new Intent("com.ralnoren.weather_update");
                            getActivity().sendBroadcast(intent);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        setRefreshing(false);
                        // On failure, whatever the field holds (a cached model or the empty one)
                        // is rendered and a failure toast is shown.
                        showWeather(weatherInfo);
                        ToastUtil.showLongToast("加载失败");
                    }

                    @Override
                    public void onNext(WeatherModelInfo weatherInfo) {
                        // The qualified name is needed because the parameter shadows the field.
                        CityWeatherFragment.this.weatherInfo = weatherInfo;
                    }
                });
    }

    /**
     * Returns true when s has at least one digit, for example "3-4" gives true and "calm" gives
     * false; null and empty give false.
     */
    private boolean containsDigit(String s) {
        boolean containsDigit = false;
        if (s != null && !s.isEmpty()) {
            for (char c : s.toCharArray()) {
                Pattern p = Pattern.compile(".*\\d+.*");
                java.util.regex.Matcher m = p.matcher(s);
                if (m.matches())
                    containsDigit = true;
            }
        }
        return containsDigit;
    }

    /**
     * Returns an empty list for a null model or no hourly data; each temperature must be an
     * integer string or Integer.parseInt throws.
     */
    private List<HourlyItem> buildHourlyItems(WeatherModelInfo model) {
        List<HourlyItem> items = new ArrayList<>();
        if (model == null || model.getHoulyInfos() == null || model.getHoulyInfos().size() == 0) {
        } else {
            for (WeatherHourlyInfo info : model.getHoulyInfos()) {
                HourlyItem item = new HourlyItem();
                // Hourly times arrive in ISO offset form and are shown in the short time format.
                item.setTime(DateUtils.formatWith(DateUtils.parseDate(info.getDate(), DateUtils.isoOffsetFormat), DateUtils.timeFormat));

                item.setTemperature(Integer.parseInt(info.getTemperature()));
                item.setIcon(WeatherIconMapper.getWeatherIcon(info.getHourlyCode()));
                item.setWeatherText(info.getHourlyText());
                items.add(item);
            }
        }
        return items;
    }

    /**
     * Returns an empty list for a null model or no daily data; the maximum and minimum must be
     * integer strings, and every day gets the EXCELLENT level.
     */
    private List<DailyItem> buildDailyItems(WeatherModelInfo model) {
        List<DailyItem> items = new ArrayList<>();
        if (model == null || model.getDailyInfos() == null || model.getDailyInfos().size() == 0) {
        } else {
            for (WeatherDailyInfo info : model.getDailyInfos()) {
                DailyItem item = new DailyItem();
                //日期格式美化
                item.setDate(DateUtils.formatWith(DateUtils.parseDate(info.getDate(), DateUtils.dateFormat), DateUtils.monthDayFormat));
                // The weekday is derived from the same date string that gives the month-day label.
                item.setWeek(DateUtils.weekdayOf(info.getDate(), DateUtils.dateFormat));
                item.setDayText(info.getDailyText());
                item.setMaxTemp(Integer.parseInt(info.getTemperatureMax()));
                item.setMinTemp(Integer.parseInt(info.getTemperatureMin()));
                item.setNightText(info.getNightText());
                item.setWindDirection(info.getDailyWindDirection());
                item.setWindSpeed(info.getDailyWindSpeed());
                item.setDayCode(info.getDailyCode());
                item.setNightCode(info.getNightCode());
                item.setLevel(IndexLevel.EXCELLENT);
                items.add(item);
            }
        }
        return items;
    }

    /**
     * Renders every section from model, using placeholders for each missing part; it first stores
     * model in weatherInfo, so later reads of weatherInfo here see the same object.
     */
    private void showWeather(WeatherModelInfo model) {
        weatherInfo = model;
        // The label sent to the parent is the GPS address after its first "省", so "X省Y" becomes
        // "Y"; an address without it is sent whole, and with no address the city name is used.
        if ((ParentCallback) getParentFragment() != null && model != null && model.getCityInfo() != null) {
            if (!StringUtils.isEmpty(model.getCityInfo().getBaiduGPSAddress())) {
                int startIndex = model.getCityInfo().getBaiduGPSAddress().indexOf("省");
                if (startIndex != -1) {
                    String address = model.getCityInfo().getBaiduGPSAddress().substring(startIndex + 1);
                    ((ParentCallback) getParentFragment()).updateCityAddress(cityIndex, address);
                } else {
                    ((ParentCallback) getParentFragment()).updateCityAddress(cityIndex, model.getCityInfo().getBaiduGPSAddress());
                }
            } else {
                ((ParentCallback) getParentFragment()).updateCityAddress(cityIndex, model.getCityInfo().getCity());
            }
        }
        // The animation is changed only for the visible page; setUserVisibleHint applies it when
        // the page appears.
        if (getUserVisibleHint()) {
            applyWeatherDrawer(model);
        }

        contentLayout.setVisibility(View.VISIBLE);
        if (model == null || model.getNowInfo() == null||StringUtils.isEmpty(model.getNowInfo().getWindScale())) {
            windText.setText("暂无风向数据");
            humidityText.setText("湿度    暂无数据");
        }else {
            String windScale = model.getNowInfo().getWindScale();
            // A numeric scale such as "3-4" gets the "级" suffix, giving "3-4级"; a non-numeric
            // scale is shown as it is.
            if(containsDigit(model.getNowInfo().getWindScale())){
                windScale = model.getNowInfo().getWindScale()+"级";
            }
            windText.setText(model.getNowInfo().getWindDirection() + "   " + windScale);
            humidityText.setText("湿度" + "   " + model.getNowInfo().getHumidity() + "%");
        }
        if (model == null || model.getAirInfo() == null) {
            airText.setText("暂无数据");
        } else {
            WeatherAirInfo air = model.getAirInfo();
            String airQualityText = "PM:" + air.getPm25();
            if (!StringUtils.isEmpty(air.getPrimary()))
                airQualityText += "   主要污染物:" + air.getPrimary();
            else
                airQualityText += "   主要污染物:无";
            airText.setText(airQualityText);
        }

        astroView.setData(model);

        // The AQI string must be numeric, since it is parsed as an int for the badge color and as
        // a float for the ring; with no air data both use 0.
        if (model != null && model.getAirInfo() != null) {
            ((GradientDrawable)aqiBackground.getBackground()).setColor(CityRepository.getAqiColor(Integer.parseInt(model.getAirInfo().getAqi())));
            aqiCategoryText.setText(model.getAirInfo().getCategory());
            aqiText.setText(model.getAirInfo().getAqi());
            aqiProgress.setProgress(Float.parseFloat(model.getAirInfo().getAqi()));
        } else {
            aqiProgress.setProgress(0);
            aqiText.setText("无");
            aqiCategoryText.setText("无");
            ((GradientDrawable)aqiBackground.getBackground()).setColor(CityRepository.getAqiColor(0));
        }
        if (model == null || model.getNowInfo() == null) {
            weatherText.setText("暂无数据");
            temperatureText.setText("未知");
        } else {
            weatherText.setText(model.getNowInfo().getHourlyText());
            temperatureText.setText(String.format("%s°", model.getNowInfo().getTemperature()));
        }
        // The first daily entry supplies the day's maximum and minimum.
        if (model != null && model.getDailyInfos() != null) {
            if (model.getDailyInfos().size() > 0) {
                maxTempText.setText(weatherInfo.getDailyInfos().get(0).getTemperatureMax() + "℃");
                minTempText.setText(weatherInfo.getDailyInfos().get(0).getTemperatureMin() + "℃");
            }
        }

        if (StringUtils.isEmpty(cityName)) {
            toolbar.setTitle("定位获取失败");
        } else {
            toolbar.setTitle(cityName);
        }
        // The title is set but drawn transparent, so it does not show while the page renders.
        toolbar.setTitleTextColor(Color.TRANSPARENT);

        hourlyWeatherView.setList(buildHourlyItems(weatherInfo));
        dailyWeatherView.setList(buildDailyItems(weatherInfo));

        if (model != null && model.getIndicesInfo() != null) {
            livingIndexLayout.setWeatherLivingModels(model.getIndicesInfo());//生活指数
        }

        if (model != null && weatherInfo.getMinutelyInfo() != null) {
            minutelyText.setText(weatherInfo.getMinutelyInfo().getSummary());
        }else {
            minutelyText.setText("暂无数据");
        }

        // The first warning sets the type label and the banner color, and the marquee numbers
        // every title: two warnings A and B give "1.A   2.B   ".
        if (model != null && weatherInfo.getWarringInfos() != null && !weatherInfo.getWarringInfos().isEmpty()) {
            WeatherWarringInfo topLevelWarringInfo = weatherInfo.getWarringInfos().get(0);
            warningTypeText.setText(topLevelWarringInfo.getTypeName());
            int warningColor = CityRepository.getColorByName(getContext(),topLevelWarringInfo.getLevel());
            ((GradientDrawable)warningLayout.getBackground()).setColor(warningColor);
            String warningText = "";
            int i = 1;
            for (WeatherWarringInfo warningInfo : weatherInfo.getWarringInfos() ) {
                warningText += i + "." + warningInfo.getTitle() + "   ";
                i++;
            }
            warningMarqueeText.setText(warningText);

            warningLayout.setVisibility(View.VISIBLE);
            warningContainer.setVisibility(View.VISIBLE);
        }else {
            warningLayout.setVisibility(View.GONE);
            warningContainer.setVisibility(View.GONE);
        }

    }

    /**
     * The parent fragment must implement this; the page index passed with each address tells the
     * parent which page it belongs to.
     */
    public interface ParentCallback {
        void updateCityAddress(int index, String address);

        void showRefreshing();
    }


}
