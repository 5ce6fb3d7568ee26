/*
 * Renders a draggable list of city weather cards from WeatherModelInfo items: the city name, the
 * hourly text and temperature passed to helper.a, and an icon fetched asynchronously through
 * CityRepository and loaded by Glide. Each icon view is tagged with its item while binding, and
 * the asynchronous callback loads the image only if the tag still matches, so recycled views are
 * not filled with another city's icon. Clicks are wired in onBindViewHolder and sent to the
 * listener stored by the overridden a(...).
 */
package com.ralnoren.weather.ui.weather.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.chad.library.adapter.base.BaseItemDraggableAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ralnoren.weather.R;
import com.ralnoren.weather.model.WeatherBean;
import com.ralnoren.weather.model.weather.WeatherModelInfo;
import com.ralnoren.weather.util.CityRepository;
import com.ralnoren.weather.util.SimpleSubscriber;
import com.ralnoren.weather.util.ThemeUtils;

import rx.android.schedulers.AndroidSchedulers;

import java.util.List;

public class CardWeatherAdapter extends BaseItemDraggableAdapter<WeatherModelInfo, BaseViewHolder> {

    /**
     * Set only through a(...) below; it may stay null, in which case clicks are ignored.
     */
    BaseQuickAdapter.f_2 onItemClickListener;

    public CardWeatherAdapter(int layout, List<WeatherModelInfo> data) {
        super(layout, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, WeatherModelInfo item) {
        TextView tvPos = (TextView) helper.a(R.id.tv_location_city);
        helper.a(R.id.iv_icon).setTag(R.id.iv_icon, item);
        // Only the card at adapter position 0 gets the tinted location marker beside the city
        // name; other positions clear it explicitly because a recycled view may still carry it.
        if (helper.getAdapterPosition() == 0) {
            tvPos.setCompoundDrawablesWithIntrinsicBounds(null, null,
                    ThemeUtils.getTintedDrawable(R.drawable.ic_location_16dp, mContext, ThemeUtils.getThemeColor(mContext)), null);
        } else {
            tvPos.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        }
        if (item.getCityInfo() != null) {
            tvPos.setText(item.getCityInfo().getCity());
        }

        // Current conditions are shown only when hourly text is present; otherwise both fields
        // show "NA" and no icon request is made.
        if (item.getNowInfo() != null && !TextUtils.isEmpty(item.getNowInfo().getHourlyText())) {
            helper.a(R.id.tv_weather_info, item.getNowInfo().getHourlyText());
            helper.a(R.id.tv_temperature, item.getNowInfo().getTemperature() + "℃");

            ImageView icon = (ImageView) helper.a(R.id.iv_icon);
            // The icon is resolved from the hourly code asynchronously and then loaded by Glide,
            // unless the view has been bound to another item by then.
            // DiskCacheStrategy.ALL keeps both the source and the transformed image on disk.
            CityRepository.getInstance().getWeather(item.getNowInfo().getHourlyCode())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new SimpleSubscriber<WeatherBean>() {
                        @Override
                        public void onNext(WeatherBean weatherBean) {
                            // The comparison is by identity, so rebinding the view to an equal but
                            // distinct object also suppresses this load.
                            if (icon.getTag(R.id.iv_icon) == item)
                                Glide.with(mContext).load(weatherBean.getIcon()).diskCacheStrategy(DiskCacheStrategy.ALL).into(icon);
                        }
                    });
        } else {
            helper.a(R.id.tv_weather_info, "NA");
            helper.a(R.id.tv_temperature, "NA");
        }
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, final int position) {

        // A fresh listener is attached on every bind and reports the position captured at bind
        // time instead of asking the holder when clicked.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null)
                    onItemClickListener.a(CardWeatherAdapter.this, v, position);
            }
        });
        super.onBindViewHolder(holder, position);
    }

    @Override
    public void a(@Nullable BaseQuickAdapter.f_2 listener) {
        onItemClickListener = listener;
    }
}
