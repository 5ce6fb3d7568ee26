/*
 * Shows the details of one bus station, opened through launch with a display name and a station
 * code passed as intent extras. initViews must run before loadData, because showRefreshing and the
 * adapter use fields it assigns. loadData gets the current location and then queries the station
 * by code and position. It fills the list with the returned entries and sets the action-bar
 * subtitle to the station's address. Pull-to-refresh reruns the same chain, and onDestroy cancels
 * the stored subscription.
 */
package com.ralnoren.weather.ui.bus;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.baidu.location.BDLocation;
import com.ralnoren.weather.R;
import com.ralnoren.weather.location.LocationRequester;
import com.ralnoren.weather.util.ThemeUtils;
import com.ralnoren.weather.http.ApiFactory;
import com.ralnoren.weather.http.BaseBusResponse;
import com.ralnoren.weather.model.BusLineStation;
import com.ralnoren.weather.ui.base.BaseActivity;
import com.ralnoren.weather.ui.bus.adapter.StationDetailAdapter;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

public class StationDetailActivity extends BaseActivity {

    private StationDetailAdapter adapter;
    private RecyclerView recyclerView;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Holds the chain from the latest loadData call; each refresh overwrites it and onDestroy
     * cancels the stored one.
     */
    private Subscription subscription;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_station_detail;
    }

    @Override
    protected int getMenuId() {
        return 0;
    }


    @Override
    protected void loadData() {
        showRefreshing(true);
        // The code comes from the "CODE" extra written by launch. It is final so the anonymous
        // Func1 below can capture it.
        final String code = getIntent().getStringExtra("CODE");
        // Locate first, then query the station with the current position
        subscription = LocationRequester.getInstance().requestLocation(this)
                .flatMap(new Func1<BDLocation, Observable<BaseBusResponse<BusLineStation>>>() {
                    @Override
                    public Observable<BaseBusResponse<BusLineStation>> call(BDLocation bdLocation) {
                        // Besides the station code (NoteGuid) and the position, the request
                        // carries fixed uid, DeviceID and sign values. lat and lng use the same
                        // String.valueOf(double) form, e.g. 31.23 becomes "31.23".
                        Map<String, String> codeAndLngLat = new HashMap<String, String>();
                        codeAndLngLat.put("NoteGuid", code);
                        codeAndLngLat.put("uid", "0");
                        codeAndLngLat.put("DeviceID", "YOUR_DEVICE_ID");
                        codeAndLngLat.put("sign", "YOUR_SIGN");
                        codeAndLngLat.put("lat", String.valueOf(bdLocation.getLatitude()));
                        codeAndLngLat.put("lng", String.valueOf(bdLocation.getLongitude()));
                        // Only the HTTP call runs on the io scheduler; the subscriber runs on the
                        // main thread because of the following observeOn.
                        return ApiFactory.getBusController().getStationInfo(codeAndLngLat).subscribeOn(Schedulers.io());
                    }
                }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseBusResponse<BusLineStation>>() {

                    @Override
                    public void onNext(BaseBusResponse<BusLineStation> stationBaseBusResponse) {
                        // The returned list replaces the adapter's data, and the subtitle is set
                        // to the address from the response's info block.
                        adapter.setData(stationBaseBusResponse.data.getList());
                        getSupportActionBar().setSubtitle(stationBaseBusResponse.data.getInfo().getAddress());
                    }

                    @Override
                    public void onCompleted() {
                        showRefreshing(false);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failure only stops the spinner; no message is shown and the list keeps
                        // its previous contents.
                        showRefreshing(false);
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unsubscribing stops a late result from updating the adapter and action bar after the
        // activity is destroyed.
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }

    private void showRefreshing(final boolean isRefreshing) {
        // Posting to the view's message queue applies setRefreshing on the UI thread once pending
        // layout work has run. The field must already be set by initViews, or this throws a
        // NullPointerException.
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(isRefreshing);
            }
        });
    }

    /**
     * The "NAME" and "CODE" extra keys must match the reads in initViews and loadData.
     */
    public static void launch(Context context, String title, String code) {
        Intent intent = new Intent(context, StationDetailActivity.class);
        intent.putExtra("NAME", title);
        intent.putExtra("CODE", code);
        context.startActivity(intent);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setHomeAsUpEnabled(true);
        // The title comes from the "NAME" extra set by launch.
        getSupportActionBar().setTitle(getIntent().getStringExtra("NAME"));
        swipeRefreshLayout = findViewById(R.id.swipe_refresh_layout);
        swipeRefreshLayout.setColorSchemeResources(ThemeUtils.getRefreshColors(this));
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Each pull starts a new location-then-station chain, and its subscription
                // replaces the stored one.
                loadData();
            }
        });
        recyclerView = findViewById(R.id.rv_station_detail);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter starts empty (null data) and is filled by onNext.
        adapter = new StationDetailAdapter(R.layout.item_bus_line_station, null);
        recyclerView.setAdapter(adapter);
    }
}
