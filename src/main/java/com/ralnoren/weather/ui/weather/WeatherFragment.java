/*
 * Shows a swipeable page per saved city and feeds the first page a location found by GPS and by IP
 * lookup. loadCityPages reads the saved cities off the main thread, builds one CityWeatherFragment
 * per city with cityId, cityName and index arguments, and installs a new adapter on the main
 * thread. loadData merges the GPS and IP observables. Each success is stored in locationCache
 * under "gps" or "ip", and every emission hands the whole cache to page 0. The location-permission
 * dialog is shown only while the "location_dialog" preference is false, and that preference is set
 * to true before the dialog appears. Results from the city-management screen (request code 280)
 * reload or reselect pages, and the permission result for code 1001 reruns location loading.
 */
package com.ralnoren.weather.ui.weather;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.baidu.location.BDLocation;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.ralnoren.weather.R;
import com.ralnoren.weather.location.LocationRequester;
import com.ralnoren.weather.util.ToastUtil;
import com.ralnoren.weather.util.CityRepository;
import com.ralnoren.weather.util.PrefsUtil;
import com.ralnoren.weather.util.ScreenUtils;
import com.ralnoren.weather.util.StringUtils;
import com.ralnoren.weather.http.api.showapi.ShowApiManager;
import com.ralnoren.weather.model.HeWeatherCity;
import com.ralnoren.weather.model.showapi.ShowApiPositionModel;
import com.ralnoren.weather.model.weather.WeatherModelInfo;
import com.ralnoren.weather.model.weather.module.WeatherCityInfo;
import com.ralnoren.weather.ui.base.BaseFragment;
import com.ralnoren.weather.ui.base.BaseViewPagerAdapter;
import com.ralnoren.weather.ui.main.callback.ToolbarCallback;
import com.ralnoren.weather.widgets.SimplePagerIndicator;
import com.ralnoren.weather.widgets.dialog.LocationDialog;

import rx.Observable;
import rx.Observer;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.litepal.crud.DataSupport;

public class WeatherFragment extends BaseFragment implements View.OnClickListener,
        CityWeatherFragment.ParentCallback {
    private ViewPager viewPager;
    private Toolbar toolbar;
    private SimplePagerIndicator pageIndicator;
    private Button manageButton;
    /**
     * Replaced by a new adapter on each loadCityPages delivery; its page 0 is the page that
     * receives location updates and error refreshes.
     */
    private BaseViewPagerAdapter pagerAdapter;
    private TTAdNative adNative;
    private View headerView;
    /**
     * Keys are "gps" and "ip". Each value holds "id" as "longitude,latitude", "name" when known,
     * and for GPS also "address". Both location sources write here, so page 0 sees every result
     * gathered so far, not only the latest one.
     */
    private HashMap<String, HashMap> locationCache;
    /**
     * Written by the first step of requestIpLocation and read by the next step, so it carries the
     * IP lookup result between the two flatMap stages.
     */
    private ShowApiPositionModel ipPosition = null;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_weather;
    }

    /**
     * Has three outcomes. Without permission after the dialog was already shown, it completes
     * empty. Without permission the first time, it shows the dialog and completes without emitting
     * whichever button is chosen. With permission, it asks LocationRequester for a fix and maps it
     * to a "gps" payload.
     */
    private Observable<Map<String, HashMap>> requestGpsLocation() {
        if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            if ((boolean) PrefsUtil.getPref(getContext(), "location_dialog", false)) {
                //拒绝后返回
                return Observable.create(new Observable.OnSubscribe<Map<String, HashMap>>() {
                @Override public void call(Subscriber<? super Map<String, HashMap>> subscriber) {
                        subscriber.onCompleted();
                    }
                });
            } else {
                // Subscribed on the main thread because showing the dialog needs the fragment
                // manager on the UI thread.
                return Observable.create(new Observable.OnSubscribe<Map<String, HashMap>>() {
                    @Override public void call(Subscriber<? super Map<String, HashMap>> subscriber) {
                        PrefsUtil.putPref(getContext(), "location_dialog", true);
                        LocationDialog dialog = new LocationDialog();
                        dialog.show(getFragmentManager(), "1");
                        dialog.setCallback(new LocationDialog.LocationCallback() {
                            @Override public void onAllow() {
                                String[] locationPermissions = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
                                ActivityCompat.requestPermissions(getActivity(), locationPermissions, 1);
                                subscriber.onCompleted();
                            }
                            @Override public void onDeny() {
                                subscriber.onCompleted();
                            }
                        });

                    }
                }).subscribeOn(AndroidSchedulers.mainThread());
            }
        } else {
            //获取经纬度信息
            return LocationRequester.getInstance().requestLocation(getActivity())
                    .flatMap(new Func1<BDLocation, Observable<Map<String, HashMap>>>() {
                    @Override
                    public Observable<Map<String, HashMap>> call(final BDLocation location) {
                        return Observable.create(new Observable.OnSubscribe<Map<String, HashMap>>() {
                            @Override
                            public void call(final Subscriber<? super Map<String, HashMap>> subscriber) {
                                // Only GPS and network fix types count. Any other type completes
                                // without emitting, so the merged stream then carries only the IP
                                // result.
                                if (location.getLocType() == BDLocation.TypeGpsLocation
                                        || location.getLocType() == BDLocation.TypeNetWorkLocation) {
                                    //定位成功
                                    Map<String, HashMap> payload = new HashMap<>();
                                    // The id puts longitude first, e.g. longitude 116.4 and
                                    // latitude 39.9 give "116.4,39.9". IP results and saved city
                                    // pages use the same order.
                                    HashMap options = new HashMap();
                                    //添加经纬度信息
                                    options.put("id", String.valueOf(location.getLongitude()) + "," + String.valueOf(location.getLatitude()));
                                    if (!StringUtils.isEmpty(location.getCity())) {
                                        //添加城市名称
                                        options.put("name", location.getCity());
                                    }
                                    if (!StringUtils.isEmpty(location.getAddrStr())) {
                                        options.put("address", location.getAddrStr());
                                    }
                                    payload.put("gps", options);
                                    locationCache.put("gps", options);
                                    subscriber.onNext(payload);
                                } else {
                                    subscriber.onCompleted();
                                }
                            }
                        });
                    }
                });
        }
    }

    /**
     * Runs the IP lookup on the io scheduler, then loads the city list, then matches the IP city
     * against that list to build an "ip" payload.
     */
    private Observable<Map<String, HashMap>> requestIpLocation() {
        return ShowApiManager.getInstance().getIPLocation()
                .subscribeOn(rx.schedulers.Schedulers.io())
                .flatMap(new Func1<ShowApiPositionModel, Observable<List<HeWeatherCity>>>() {
                    @Override
                    public Observable<List<HeWeatherCity>> call(ShowApiPositionModel showApiPositionModel) {
                        ipPosition = showApiPositionModel;
                        return CityRepository.getInstance().getCityList();
                    }
                }).flatMap(new Func1<List<HeWeatherCity>, Observable<Map<String, HashMap>>>() {
                    @Override
                    public Observable<Map<String, HashMap>> call(final List<HeWeatherCity> cities) {
                        return Observable.create(new Observable.OnSubscribe<Map<String, HashMap>>() {
                            @Override
                            public void call(Subscriber<? super Map<String, HashMap>> subscriber) {
                                boolean hasLocation = false;
                                // The IP result is used only when it has no error text and a
                                // non-null result.
                                if (ipPosition != null
                                        && StringUtils.isEmpty(ipPosition.getError())
                                        && ipPosition.getResult() != null) {
                                    if (cities == null) {
                                        hasLocation = false;
                                    } else {
                                        // The first city in list order wins if its English name
                                        // equals the IP city ignoring case, or if its Chinese name
                                        // is contained in the IP city. For example, IP city
                                        // "Beijing" matches cityEn "beijing". The emitted name is
                                        // the list's Chinese name, while the id comes from the IP
                                        // coordinates.
                                        for (HeWeatherCity city : cities) {
                                            if (ipPosition.getResult().city.toLowerCase()
                                                    .equals(city.getCityEn().toLowerCase())
                                                    || ipPosition.getResult().city.contains(city.getCityZh())) {
                                                hasLocation = true;
                                                Map<String, HashMap> payload = new HashMap<>();
                                                HashMap<String, String> options = new HashMap();
                                                options.put("id", ipPosition.getResult().lnt + "," + ipPosition.getResult().lat);
                                                options.put("name", city.getCityZh());
                                                payload.put("ip", options);
                                                locationCache.put("ip", options);
                                                subscriber.onNext(payload);
                                                break;
                                            }
                                        }
                                    }
                                }
                                // A null list, an error, or no match completes without emitting,
                                // so the merge in loadData gets nothing from this source.
                                if (!hasLocation) {
                                    subscriber.onCompleted();
                                }

                            }
                        });
                    }
                }).subscribeOn(rx.schedulers.Schedulers.io());
    }

    /**
     * Passing -1 leaves the current page to the new adapter instead of forcing one.
     */
    private void setupViews() {
        manageButton.setOnClickListener(this);
        loadCityPages(-1);
    }

    public Toolbar getToolbar() {
        return toolbar;
    }

    @Override
    public void onActivityResult(final int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 280 is the code onClick uses to open city management. A selected page of -1 means a
        // full reload. Changed data means a reload and then a jump to that page. Otherwise the
        // existing pages are kept and only the current item moves.
        if (requestCode == 280 && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                //从city management页面回来
                int selectedPage = data.getIntExtra("extra_selected_item", -1);
                boolean dataChanged = data.getBooleanExtra("extra_data_changed", false);
                if (selectedPage == -1) {
                    loadCityPages(-1);
                } else {
                    if (dataChanged) {
                        loadCityPages(selectedPage);
                    } else {
                        viewPager.setCurrentItem(selectedPage);
                    }
                }
            }
        } else if (requestCode == 1001) {
            showRefreshing();
        }
    }

    /**
     * Only manageButton is registered with this listener, so any click opens city management for a
     * result under code 280.
     */
    @Override public void onClick(View v) {
        Intent intent = new Intent(getActivity(), CityManageActivity.class);
        startActivityForResult(intent, 280);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 1001 is the request code that loadData's dialog passes when the user allows location, so
        // a permission answer reruns loading.
        if (requestCode == 1001) {
            showRefreshing();
        }
    }

    /**
     * fixedIndex is the page to show after the rebuild, or -1 for none. The database query is
     * ordered by the "index" column, and the true argument loads associated data eagerly so
     * getCityInfo is filled.
     */
    private void loadCityPages(final int fixedIndex) {
        Observable.create(new Observable.OnSubscribe<List<Fragment>>() {
                @Override public void call(Subscriber<? super List<Fragment>> subscriber) {
                    List<WeatherModelInfo> dbCities = DataSupport.order("index")
                            .find(WeatherModelInfo.class, true);
                    if (dbCities == null) {
                        dbCities = new ArrayList<>();
                    }
                    final List<WeatherModelInfo> models = new ArrayList<>();
                    //如果cityInfo不存在，需要剔除掉该city
                    for (WeatherModelInfo modelInfo : dbCities) {
                        // Rows without city info are dropped, so page indices count only the kept
                        // rows. For example, rows A, B (no info) and C give page 0 for A and page
                        // 1 for C.
                        if (modelInfo.getCityInfo() == null) {
                            continue;
                        }
                        models.add(modelInfo);
                    }
                    List<Fragment> fragments = new ArrayList<>();

                    // With no usable city, a single placeholder page with an empty id and name is
                    // still built. This means the list handed to the adapter is never empty and
                    // page 0 exists for loadData to update.
                    if (models.size() == 0) {
                        Fragment cityWeatherFragment = new CityWeatherFragment();
                        Bundle arguments = new Bundle();
                        arguments.putString("cityId", "");
                        arguments.putString("cityName", "");
                        arguments.putInt("index", 0);
                        cityWeatherFragment.setArguments(arguments);
                        fragments.add(cityWeatherFragment);
                    } else {
                        for (int i=0; i<models.size(); i++) {
                            WeatherCityInfo model = models.get(i).getCityInfo();
                            Fragment cityWeatherFragment = new CityWeatherFragment();
                            Bundle arguments = new Bundle();
                            if (model != null) {
                                // The page id uses the same "longitude,latitude" order as the
                                // location ids.
                                arguments.putString("cityId", model.getLon() + "," + model.getLat());
                                arguments.putString("cityName", model.getCity());
                            }
                            arguments.putInt("index", i);
                            cityWeatherFragment.setArguments(arguments);
                            fragments.add(cityWeatherFragment);
                        }
                    }

                    subscriber.onNext(fragments);

                }
            }).subscribeOn(rx.schedulers.Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<List<Fragment>>() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {

                }

                @Override
                public void onNext(List<Fragment> fragments) {
                    //清除旧的适配器内容
                    if (pagerAdapter != null) {
                        pagerAdapter.clear();
                    }
                    pagerAdapter = new BaseViewPagerAdapter(getChildFragmentManager());
                    String cityName;
                    for (Fragment fragment : fragments) {
                        cityName = fragment.getArguments().getString("cityName");
                        // A page without a name gets an empty title, so the indicator never
                        // receives null.
                        if (cityName == null) {
                            cityName = "";
                        }
                        pagerAdapter.addFragment(fragment, cityName);
                    }

                    viewPager.setAdapter(pagerAdapter);

                    pagerAdapter.notifyDataSetChanged();
                    pageIndicator.setViewPager(viewPager);
                    pageIndicator.updateTitles();

                    // Keeps up to five neighbouring pages alive. For example, 3 pages give a limit
                    // of 3 and 8 pages give 5.
                    int limitSize = Math.min(pagerAdapter.getCount(), 5);
                    viewPager.setOffscreenPageLimit(limitSize);
                    // The saved position is applied only after the new adapter is set, since
                    // setCurrentItem needs the pages in place.
                    if (fixedIndex != -1) {
                        viewPager.setCurrentItem(fixedIndex);
                    }
                }
            });
    }


    @Override
    protected void initView() {
        toolbar = findViewById(R.id.toolbar);
        FragmentActivity activity = getActivity();
        if (activity instanceof ToolbarCallback) {
            ((ToolbarCallback) activity).setupDrawerToggle(toolbar);
        }
        pageIndicator = findViewById(R.id.tabs);
        viewPager = findViewById(R.id.viewpager);
        headerView = findViewById(R.id.statusbar_view);
        manageButton = findViewById(R.id.management_btn);
        // Posted so it runs after the view is attached. It then sets the header height and the
        // indicator's top padding to the status bar height, so the tabs sit below the status bar.
        headerView.post(new Runnable() {
            @Override public void run() {
                ViewGroup.LayoutParams params = headerView.getLayoutParams();
                int statusBarHeight = ScreenUtils.getStatusBarHeight(getActivity());
                params.height = statusBarHeight;
                pageIndicator.setPadding(0, statusBarHeight, 0, 0);
                headerView.setLayoutParams(params);
            }
        });

        // Created once per view setup and handed to child pages through getAdNative.
        adNative = TTAdSdk.getAdManager().createAdNative(getContext());

        setupViews();

        // Created only if null, so cached locations survive a new view for the same fragment
        // instance.
        if (locationCache == null) {
            locationCache = new HashMap<>();
        }
    }

    /**
     * Its height is set to the status bar height in initView's posted task.
     */
    public View getHeaderView() {
        return headerView;
    }

    public TTAdNative getAdNative() {
        return adNative;
    }

    @Override
    protected void loadData(final boolean forceUpdate) {
        if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && !(boolean) PrefsUtil.getPref(getContext(), "location_dialog", false)) {
            PrefsUtil.putPref(getContext(), "location_dialog", true);
            LocationDialog dialog = new LocationDialog();
            dialog.show(getFragmentManager(), "1");
            dialog.setCallback(new LocationDialog.LocationCallback() {
                @Override public void onAllow() {
                    //allow 申请定位权限
                    String[] locationPermissions = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
                    ActivityCompat.requestPermissions(getActivity(), locationPermissions, 1001);
                }
                @Override public void onDeny() {
                    //拒绝了...
                    loadData(forceUpdate);
                }
            });
            return;
        }

        // Merge passes on GPS and IP results in whatever order they arrive. Each one updates page
        // 0 from the whole cache and refreshes the titles.
        Observable.merge(requestGpsLocation(), requestIpLocation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Map<String, HashMap>>() {
                    @Override
                    public void onCompleted() {

                    }

                    // On failure, page 0 refreshes with whatever city it already holds and a long
                    // toast is shown.
                    @Override public void onError(Throwable e) {
                        ((CityWeatherFragment)pagerAdapter.getItem(0)).refresh();
                        ToastUtil.showLongToast("获取最新定位失败");
                    }

                    @Override
                    public void onNext(Map<String, HashMap> locations) {
                        ((CityWeatherFragment)pagerAdapter.getItem(0)).updateCityFromLocation(locationCache);
                        pagerAdapter.notifyDataSetChanged();
                        // Uses the same cap of five as loadCityPages.
                        int limitSize = Math.min(pagerAdapter.getCount(), 5);
                        viewPager.setOffscreenPageLimit(limitSize);
                        pageIndicator.updateTitles();
                    }
                });

    }

    @Override
    public void showRefreshing() {
        loadData(true);
    }

    @Override
    public void updateCityAddress(int index, String address) {

        // index is the page position whose title becomes the address. The indicator is then redrawn
        // and reselects the current page.
        pagerAdapter.updateTitle(address, index);

        pageIndicator.updateTitles();
        pageIndicator.onPageSelected(viewPager.getCurrentItem());
    }



}
