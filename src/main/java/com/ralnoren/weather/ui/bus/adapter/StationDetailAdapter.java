/*
 * Builds each row from one station: its name, and a StationIndicator that is checked when hasBus()
 * is true.
 */
package com.ralnoren.weather.ui.bus.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ralnoren.weather.R;
import com.ralnoren.weather.model.BusLineStation;
import com.ralnoren.weather.widgets.StationIndicator;

import java.util.List;

/**
 * The stations of a line in running order; the marker is filled where a bus is now.
 */
public class StationDetailAdapter extends BaseQuickAdapter<BusLineStation.Station, BaseViewHolder> {

    public StationDetailAdapter(int layoutResId, List<BusLineStation.Station> data) {
        super(layoutResId, data);
    }

    public void setData(List<BusLineStation.Station> data) {
        // Takes the caller's list as it is, without copying, and redraws all rows.
        mData = data;
        notifyDataSetChanged();
    }

    @Override
    protected void convert(BaseViewHolder helper, BusLineStation.Station item) {
        // The indicator view is cast to StationIndicator, so the row layout must hold that widget
        // under station_indicator.
        helper.a(R.id.tv_station_name, item.getName());
        ((StationIndicator) helper.a(R.id.station_indicator)).setChecked(item.hasBus());
    }
}
