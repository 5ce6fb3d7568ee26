/*
 * Splits a list of living indices into pages of six. It gives the pager one grid view per page,
 * created when that page is instantiated and removed when it is destroyed. The page view itself
 * serves as the key object, so isViewFromObject compares by identity.
 */
package com.ralnoren.weather.widgets.WeatherLivingIndex;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.ralnoren.weather.model.weather.module.WeatherIndicesInfo;

import java.util.List;

public class WeatherLivingIndexPagerAdapter extends PagerAdapter {

    private List<WeatherIndicesInfo> indices;
    private Context context;

    public WeatherLivingIndexPagerAdapter(Context context, List<WeatherIndicesInfo> items) {
        this.indices = items;
        this.context = context;
    }

    @Override
    public int getCount() {
        // This is size/6 rounded up, using integer division: 6 items give 1 page, 7 give 2, 12
        // give 2 and 13 give 3. An empty list still gives 1 page, whose grid hides all six slots.
        return ((indices.size()-1)/6) +1;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        WeatherLivingIndexGridView view = new WeatherLivingIndexGridView(context);
        int start = position * 6;
        int end = start + 6;
        // The last page is cut off at the end of the list; e.g. with 8 items, page 1 covers
        // indices 6 and 7.
        end = end > indices.size() ? indices.size():end;
        List<WeatherIndicesInfo> portion_list = indices.subList(start, end);

        view.setList(portion_list);
        container.addView(view);
        return view;

    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }
}
