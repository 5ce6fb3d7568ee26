/*
 * Combines a date header with a paged grid of living indices. Each constructor inflates the
 * layout, sets the page-dot drawables, and fills the header once from today's date: the lunar
 * date, the festival text split over two lines, and the month-day with its weekday.
 * setWeatherLivingModels then builds a new pager adapter over the given list and binds the
 * indicator to the pager, so there is one dot for each six-item page.
 */
package com.ralnoren.weather.widgets.WeatherLivingIndex;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.ralnoren.weather.R;
import com.ralnoren.weather.util.DateUtils;
import com.ralnoren.weather.util.LunarCalendar;
import com.ralnoren.weather.model.weather.module.WeatherIndicesInfo;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

import me.relex.circleindicator.CircleIndicator;

/**
 * 用于显示带指数和时间控件的生活指数控件
 */
public class WeatherLivingIndexLayout extends LinearLayout {
    private TextView dateText;
    private TextView firstLine;
    private TextView secondLine;
    private ViewPager viewPager;
    private CircleIndicator pageIndicator;
    /**
     * Kept from the constructor so it can be used later to build pager adapters.
     */
    private Context context;
    private WeatherLivingIndexPagerAdapter pagerAdapter;
    private TextView weekText;
    public WeatherLivingIndexLayout(Context context) {
        super(context);
        this.context = context;
        initViews();
        // updateDate must run after initViews, because it writes into the text views that
        // initViews looks up; the other constructors keep this same order.
        updateDate();
    }


    public WeatherLivingIndexLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
        updateDate();
    }

    public WeatherLivingIndexLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initViews();
        updateDate();
    }

    public WeatherLivingIndexLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.context = context;
        initViews();
        updateDate();
    }
    private void initViews(){
        View view = inflate(getContext(),R.layout.weather_living_index_layout,null);
        dateText = view.findViewById(R.id.weather_living_index_date_text);
        weekText = view.findViewById(R.id.weather_living_index_week_text);
        firstLine = view.findViewById(R.id.weather_living_index_first_line);
        secondLine = view.findViewById(R.id.weather_living_index_second_line);
        viewPager = view.findViewById(R.id.weather_living_index_viewpager);
        pageIndicator = view.findViewById(R.id.weather_living_index_page_indicator);
        // The unchecked and checked dot drawables are set here, before any pager is bound.
        pageIndicator.changeIndicatorResource(R.drawable.weather_life_style_index_page_unchecked,R.drawable.weather_life_style_index_page_checked);
        addView(view);
    }

    private void updateDate() {
        Calendar cal = Calendar.getInstance();
        int year = cal.get(Calendar.YEAR);
        // Calendar.MONTH counts from zero, so one is added to give a month from 1 to 12; e.g.
        // March gives MONTH 2, which becomes month 3.
        int month = cal.get(Calendar.MONTH)+1;
        int day = cal.get(Calendar.DATE);
        LunarCalendar calendar = new LunarCalendar();
        String yinli = calendar.getLunarDate(year, month, day);
        String sInfo = calendar.getFestival(year, month, day);
        // A festival string that holds "&" is split on it, with the first part going to the first
        // line and the second part to the second, e.g. "A&B" shows A and B. Without "&", the first
        // line shows the placeholder "无" and the whole string goes to the second line.
        if (sInfo.contains("&")){
            String[] infos = sInfo.split("&");
            firstLine.setText(infos[0]);
            secondLine.setText(infos[1]);
        }else {
            firstLine.setText("无");
            secondLine.setText(sInfo);
        }

        // Spaces are removed from the lunar date before it is shown.
        dateText.setText(yinli.replace(" ",""));
        // Shows today's month-day in DateUtils.monthDayFormat, then a space and the weekday name.
        weekText.setText(DateUtils.formatNow(DateUtils.monthDayFormat)+" "+DateUtils.weekdayName(new Date()));
    }
    public void setWeatherLivingModels(List<WeatherIndicesInfo> items){
        // A null list leaves the current pager and its dots unchanged.
        if (null == items){
            return;
        }
        // A new adapter is built on every call. The indicator is bound only after setAdapter, so
        // it counts the pages of the new adapter.
        pagerAdapter = new WeatherLivingIndexPagerAdapter(context,items);
        viewPager.setAdapter(pagerAdapter);
        pageIndicator.setViewPager(viewPager);
        pagerAdapter.notifyDataSetChanged();
    }
}
