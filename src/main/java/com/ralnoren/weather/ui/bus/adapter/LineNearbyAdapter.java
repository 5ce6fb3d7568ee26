/*
 * Builds each row from one nearby line: its name, its direction with a fixed prefix, and its
 * station joined to the distance with a unit suffix. Tapping anywhere on the row opens
 * StationDetailActivity with that line's name and code.
 */
package com.ralnoren.weather.ui.bus.adapter;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ralnoren.weather.R;
import com.ralnoren.weather.model.BusLineNearby;
import com.ralnoren.weather.ui.bus.StationDetailActivity;

import java.util.List;

/**
 * Rows of the lines near the user; a row opens the stations of its line.
 */
public class LineNearbyAdapter extends BaseQuickAdapter<BusLineNearby.Line, BaseViewHolder> {

    public LineNearbyAdapter(int layoutResId, List<BusLineNearby.Line> data) {
        super(layoutResId, data);
    }

    public void setData(List<BusLineNearby.Line> data) {
        // Replaces the list reference itself and redraws every row; the caller's list is not
        // copied, so later changes to it show up on the next redraw.
        mData = data;
        notifyDataSetChanged();
    }

    @Override
    protected void convert(BaseViewHolder helper, final BusLineNearby.Line item) {
        helper.a(R.id.tv_line_name, item.getName());
        helper.a(R.id.tv_line_direction, "开往 " + item.getDirection());
        helper.a(R.id.tv_line_station, item.getStation() + " · " + item.getDistance() + "米");
        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // item is final, so the listener keeps the line bound in this call; when a row is
                // recycled, convert sets a new listener.
                StationDetailActivity.launch(v.getContext(), item.getName(), item.getCode());
            }
        });
    }
}
