/*
 * Shows the bus lines near the device's current position in a list inside a swipe-refresh screen.
 * loadData chains a location request into a nearby-lines HTTP query. Only the network call is sent
 * to the io scheduler; results come back on the main thread, where the line list is sorted by name
 * and handed to the adapter. The refresh spinner turned on at the start is turned off in
 * onCompleted or onError. The stored subscription is cancelled in onDestroy.
 */
package com.ralnoren.weather.ui.bus;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.location.BDLocation;
import com.ralnoren.weather.R;
import com.ralnoren.weather.location.LocationRequester;
import com.ralnoren.weather.util.SortUtil;
import com.ralnoren.weather.http.ApiFactory;
import com.ralnoren.weather.http.BaseBusResponse;
import com.ralnoren.weather.model.BusLineNearby;
import com.ralnoren.weather.ui.base.BaseContentFragment;
import com.ralnoren.weather.ui.bus.adapter.LineNearbyAdapter;
import com.google.android.material.snackbar.Snackbar;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

public class NearbyLineFragment extends BaseContentFragment {

    private RecyclerView recyclerView;
    private LineNearbyAdapter adapter;
    /**
     * Holds the chain started by the latest loadData call; each call overwrites it, and onDestroy
     * cancels whichever one is stored.
     */
    private Subscription subscription;

    @Override
    protected void initViews() {
        super.initViews();
        recyclerView = (RecyclerView) findView(R.id.rv_content);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The adapter starts with no data (null); rows only appear once onNext calls setData.
        adapter = new LineNearbyAdapter(R.layout.item_bus_line_near, null);
        adapter.o();
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unsubscribing stops a late location or HTTP result from reaching onNext, which calls
        // getView, getActivity and the adapter after the fragment is gone.
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }

    @Override
    protected void loadData(boolean fromUser) {
        // swipeRefreshLayout is not declared here, so it comes from BaseContentFragment; the
        // spinner stays on until onCompleted or onError turns it off.
        swipeRefreshLayout.setRefreshing(true);
        // Locate first, then query the lines around that position
        subscription = LocationRequester.getInstance().requestLocation(getActivity())
                .flatMap(new Func1<BDLocation, Observable<BaseBusResponse<BusLineNearby>>>() {
                    @Override
                    public Observable<BaseBusResponse<BusLineNearby>> call(BDLocation bdLocation) {
                        // Latitude and longitude are sent as decimal strings from
                        // String.valueOf(double), e.g. 31.23 becomes "31.23"; "more" is always
                        // "1".
                        Map<String, String> LngAndLat = new HashMap<>();
                        LngAndLat.put("lat", String.valueOf(bdLocation.getLatitude()));
                        LngAndLat.put("lng", String.valueOf(bdLocation.getLongitude()));
                        LngAndLat.put("more", "1");
                        // subscribeOn here moves only the HTTP call to the io scheduler; the
                        // observeOn after flatMap brings the result back to the main thread for
                        // the view work in the subscriber.
                        return ApiFactory.getBusController().getVicinity(LngAndLat).subscribeOn(Schedulers.io());
                    }
                }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<BaseBusResponse<BusLineNearby>>() {

                    @Override
                    public void onNext(BaseBusResponse<BusLineNearby> busLineNearby) {
                        // A null or empty line list shows an indefinite snackbar and returns
                        // before setData, so the adapter keeps its previous rows; onCompleted
                        // still turns the spinner off.
                        if (busLineNearby.data.getLine() == null || busLineNearby.data.getLine().size() == 0) {
                            Snackbar.make(getView(), "方圆一公里没有公交 -_- !", Snackbar.LENGTH_INDEFINITE)
                                    .setAction("哎", new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {

                                        }
                                    }).setActionTextColor(getActivity().getResources().getColor(R.color.colorAccent))
                                    .show();
                            return;
                        }
                        // The sort runs before setData, so the adapter receives the lines ordered
                        // by name.
                        SortUtil.sortByName(busLineNearby.data.getLine());
                        adapter.setData(busLineNearby.data.getLine());
                    }

                    @Override
                    public void onCompleted() {
                        swipeRefreshLayout.setRefreshing(false);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The retry action calls loadData(false), which starts a fresh chain and
                        // stores its subscription in place of this one.
                        swipeRefreshLayout.setRefreshing(false);
                        Snackbar.make(getView(), "获取线路信息失败!", Snackbar.LENGTH_INDEFINITE)
                                .setAction("重试", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        loadData(false);
                                    }
                                }).setActionTextColor(getActivity().getResources().getColor(R.color.colorAccent))
                                .show();
                    }
                });
    }

    @Override
    protected int getLayoutId() {
        // This layout must contain rv_content, which initViews looks up.
        return R.layout.fragment_bus_nearby_line;
    }
}
