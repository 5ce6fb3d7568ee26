/*
 * Shows one living index as a tile: an icon picked by the index's type, plus its category and name
 * texts. Every constructor inflates the same item layout into this frame and caches the three
 * child views, so setIndiceModel can fill them later without looking them up again.
 */
package com.ralnoren.weather.widgets.WeatherLivingIndex;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ralnoren.weather.R;
import com.ralnoren.weather.model.weather.module.WeatherIndicesInfo;
import com.ralnoren.weather.util.CityRepository;

/**
 * 单个生活指数控件
 * 显示图标（根据类型）、category、name三项
 */
public class WeatherLivingIndexItem extends FrameLayout {

    private ImageView icon;
    private TextView category;
    private TextView name;

    public WeatherLivingIndexItem(@NonNull Context context) {
        super(context);
        initViews();
    }

    public WeatherLivingIndexItem(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public WeatherLivingIndexItem(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    public WeatherLivingIndexItem(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initViews();
    }

    /**
     * All four constructors call this, so the child views exist however the tile is created,
     * whether from code or from XML.
     */
    private void initViews(){
        View view = LayoutInflater.from(getContext()).inflate(R.layout.weather_living_index_item,null);
        icon = view.findViewById(R.id.weather_living_index_item_logo);
        category = view.findViewById(R.id.weather_living_index_item_category);
        name = view.findViewById(R.id.weather_living_index_item_name);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
        addView(view, params);
    }

    public void setIndiceModel(WeatherIndicesInfo indicesModel){
        // The icon resource id comes from CityRepository.getIconResId, keyed by the index type;
        // the model is dereferenced directly, so it must not be null.
        int iconResource = CityRepository.getIconResId(indicesModel.getType());
        icon.setImageResource(iconResource);
        category.setText(indicesModel.getCategory());
        name.setText(indicesModel.getName());
    }
}
