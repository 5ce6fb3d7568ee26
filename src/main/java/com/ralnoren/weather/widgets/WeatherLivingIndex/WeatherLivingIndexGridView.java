/*
 * Shows one page of up to six living-index tiles. It inflates a grid layout that holds six
 * WeatherLivingIndexItem views, keeps them in slot order, and fills them from a list. The pager
 * adapter creates one of these per page and passes it that page's slice of indices.
 */
package com.ralnoren.weather.widgets.WeatherLivingIndex;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.ralnoren.weather.R;
import com.ralnoren.weather.model.weather.module.WeatherIndicesInfo;

import java.util.ArrayList;
import java.util.List;

public class WeatherLivingIndexGridView extends FrameLayout {

    private ArrayList<WeatherLivingIndexItem> items;

    public WeatherLivingIndexGridView(Context context) {
        super(context);
        initViews();

    }

    private void initViews(){
        items = new ArrayList<>();
        // The layout is inflated without a parent and then added so it fills this frame; the six
        // item ids are looked up in it, in slot order.
        View view = inflate(getContext(), R.layout.weather_living_index_grid_view,null);
        WeatherLivingIndexItem item1 = view.findViewById(R.id.item_1);
        WeatherLivingIndexItem item2 = view.findViewById(R.id.item_2);
        WeatherLivingIndexItem item3 = view.findViewById(R.id.item_3);
        WeatherLivingIndexItem item4 = view.findViewById(R.id.item_4);
        WeatherLivingIndexItem item5 = view.findViewById(R.id.item_5);
        WeatherLivingIndexItem item6 = view.findViewById(R.id.item_6);

        items.add(item1);
        items.add(item2);
        items.add(item3);
        items.add(item4);
        items.add(item5);
        items.add(item6);

        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
        addView(view, params);
    }

    public void setList(List<WeatherIndicesInfo> list){
        for (int i = 0; i < items.size(); i++) {
            // Slots beyond the list's length become INVISIBLE rather than GONE, so they keep their
            // space and the grid keeps its shape. E.g. a 4-item list fills slots 0–3 and hides
            // slots 4 and 5; entries past the sixth are ignored.
            if (i<list.size()){
                items.get(i).setIndiceModel(list.get(i));
                items.get(i).setVisibility(VISIBLE);
            }else {
                items.get(i).setVisibility(INVISIBLE);
            }
        }
    }
}
