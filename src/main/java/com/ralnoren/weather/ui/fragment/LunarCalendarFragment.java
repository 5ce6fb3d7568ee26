/*
 * Shows one date in detail: the Gregorian and lunar dates, cyclical year, festivals, a week line
 * and a marquee of that day's historical events fetched through ShowApiManager. initView binds the
 * views and makes the fragment the calendar's listener, so picking a date calls a, which calls
 * updateDate. Every visibility change runs initData, which resets the display to today and
 * registers for EventBus, and then loadAd, which puts an express ad in adContainer once it
 * renders. updateDate, loadAd and onThemeChanged all use fields set in initView, so initView has
 * to run first.
 */
package com.ralnoren.weather.ui.fragment;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProviders;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.ralnoren.weather.bean.IntBox;
import com.ralnoren.weather.util.DateUtils;
import com.ralnoren.weather.util.DensityUtil;
import com.ralnoren.weather.util.LunarCalendar;
import com.ralnoren.weather.util.ScreenUtils;
import com.ralnoren.weather.util.ThemeUtils;
import com.ralnoren.weather.http.api.showapi.ShowApiManager;
import com.ralnoren.weather.model.showapi.ShowApiHistoryModel;
import com.ralnoren.weather.ui.base.BaseFragment;
import com.ralnoren.weather.widgets.NoVerticalScallCalendar;
import com.necer.calendar.BaseCalendar;
import com.sunfusheng.marqueeview.MarqueeView;

import e.j.l.a_2;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observer;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import com.ralnoren.weather.R;

public class LunarCalendarFragment extends BaseFragment implements a_2 {

    private NoVerticalScallCalendar calendar;
    private TextView dateText;
    private View topView;
    private TextView festivalText, subText;
    private TextView ganzhiText, lunarText;
    private TextView weekText;
    private FrameLayout headerFrame;
    private MarqueeView marqueeView;
    /**
     * Reused for every marquee update: onNext clears and refills it for each response and onError
     * clears it, so it holds the latest titles or nothing.
     */
    private ArrayList<String> eventTitles;
    private LinearLayout adContainer;

    private TTAdNative adNative;

    // 加载广告
    private void loadAd() {
        adNative = TTAdSdk.getAdManager().createAdNative(getContext());

        // A null result ends the load with no request, leaving adContainer as it was.
        if (adNative == null) {
            return;
        }

        DisplayMetrics dm = getContext().getResources().getDisplayMetrics();
        // The ad view gets a 10 dp margin on each side.
        float adMargins = 20.0F;
        // Example: if 20 dp converts to 60 px, a 1080 px wide screen gives an accepted width of
        // 1020 px.
        int expressViewWidth = dm.widthPixels - DensityUtil.dpToPx(getContext(), adMargins);
        int expressViewHeight = DensityUtil.dpToPx(getContext(), 110.0F);

        // Up to two ads are requested, but onNativeExpressAdLoad renders only the first one it
        // receives.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(getString(R.string.ToutiaoAdCodeId__LunarFragment))
                .setSupportDeepLink(true)
                .setAdCount(2)
                .setExpressViewAcceptedSize(expressViewWidth, expressViewHeight)
                .build();

        adNative.loadNativeExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                // Computed once per load and captured by the render callback; it matches the 10 dp
                // per side taken off the accepted width.
                final int margin = DensityUtil.dpToPx(getContext(), 10.0F);
                Iterator<TTNativeExpressAd> iterator = ads.iterator();
                // An empty list does nothing, so no ad is shown and any earlier ad stays in place.
                if (iterator.hasNext()) {
                    TTNativeExpressAd mTTAd = iterator.next();
                    mTTAd.setExpressInteractionListener(new TTNativeExpressAd.AdInteractionListener() {
                        @Override
                        public void onAdClicked(View view, int type) {
                        }

                        @Override
                        public void onAdShow(View view, int type) {
                        }

                        @Override
                        public void onRenderFail(View view, String msg, int code) {
                        }

                        @Override
                        public void onRenderSuccess(View view, float width, float height) {
                            // The ad view replaces the one of an earlier load, and the container
                            // is shown, only after rendering succeeds. A failed render leaves the
                            // container unchanged.
                            adContainer.removeAllViews();
                            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                            params.setMargins(margin, margin, margin, margin);
                            adContainer.addView(view, params);
                            adContainer.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onAdDismiss() {
                        }
                    });
                    // The outcome is reported through the listener set above, in onRenderSuccess
                    // or onRenderFail.
                    mTTAd.render();
                }
            }
        });
    }

    private void initData() {
        Calendar calendar = Calendar.getInstance();
        // Calendar.MONTH counts from 0, so it gets +1 to give the 1 to 12 month updateDate
        // expects; in March MONTH is 2 and updateDate gets 3.
        updateDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH));
        // Registers with EventBus.getDefault() only when isRegistered is false, so repeated visibility changes don't
        // register twice. onDestroy undoes this with unregister.
        if (!org.greenrobot.eventbus.EventBus.getDefault().isRegistered(this)) {
            org.greenrobot.eventbus.EventBus.getDefault().register(this);
        }
    }

    private void initTopView() {
        topView = rootView.findViewById(R.id.status_bar_color_change_view);
        // The height is set inside post, so it runs later on the UI thread rather than during view
        // setup; it makes the strip as tall as the status bar.
        topView.post(new Runnable() {
            @Override
            public void run() {
                ViewGroup.LayoutParams params = topView.getLayoutParams();
                params.height = ScreenUtils.getStatusBarHeight(getActivity());
                topView.setLayoutParams(params);
            }
        });
        // The theme's primary colour tints both the strip and the header; onThemeChanged later
        // overwrites both with the event's colour.
        int color = ThemeUtils.getThemeColor(getContext(), R.attr.colorPrimary);
        topView.setBackgroundColor(color);
        headerFrame = rootView.findViewById(R.id.header_frame_layout);
        headerFrame.setBackgroundColor(color);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        LunarCalendarViewModel viewModel = ViewModelProviders.of(this).get(LunarCalendarViewModel.class);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
    }

    /**
     * Delivered on the main thread because of ThreadMode.MAIN, so the views are changed directly;
     * the IntBox value is used as the background colour int.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onThemeChanged(IntBox color) {
        topView.setBackgroundColor(color.value);
        headerFrame.setBackgroundColor(color.value);
    }

    @Override
    protected void onVisibilityChanged(boolean isVisible) {
        initData();
        loadAd();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.lunar_fragment;
    }

    @Override
    protected void initView() {
        dateText = rootView.findViewById(R.id.date_text_view);
        calendar = rootView.findViewById(R.id.calendar_view);
        // Routes calendar date changes to this fragment's a method, which forwards them to
        // updateDate.
        calendar.setOnCalendarChangedListener(this);
        initTopView();
        lunarText = rootView.findViewById(R.id.lunar_text_view);
        weekText = rootView.findViewById(R.id.week_text_view);
        ganzhiText = rootView.findViewById(R.id.ganzhi_text_view);
        festivalText = rootView.findViewById(R.id.festival_text_view);
        subText = rootView.findViewById(R.id.sub_festival_text_view);
        marqueeView = rootView.findViewById(R.id.history_event_marquee_view);
        eventTitles = new ArrayList<>();
        // Must be assigned before loadAd, which adds the ad to it.
        adContainer = rootView.findViewById(R.id.ad_container);
    }

    /**
     * monthOfYear runs 1 to 12, as passed by initData and the calendar listener; it is turned back
     * into a 0-based month only for the Calendar behind the week line.
     */
    private void updateDate(int year, int monthOfYear, int dayOfMonth) {
        dateText.setText(year + "年" + monthOfYear + "月" + dayOfMonth + "日");
        LunarCalendar lunarCalendar = new LunarCalendar();
        // The year name without its 年 character goes in the brackets of the cyclical year line
        // below.
        String gan = lunarCalendar.getYearName(year).replace("年", "");
        String nongli = lunarCalendar.getLunarDate(year, monthOfYear, dayOfMonth);
        String festival = lunarCalendar.getFestival(year, monthOfYear, dayOfMonth);
        // A festival string holding & carries two parts: "A&B" puts A in festivalText and B in
        // subText, and any parts after a second & are dropped. Without &, festivalText shows 无 and
        // the whole string goes to subText.
        if (festival.contains("&")) {
            String[] festivalList = festival.split("&");
            festivalText.setText(festivalList[0]);
            subText.setText(festivalList[1]);
        } else {
            festivalText.setText("无");
            subText.setText(festival);
        }
        lunarText.setText("农历 " + nongli.replace(" ", ""));
        ganzhiText.setText(lunarCalendar.getCyclicalYear(year, monthOfYear, dayOfMonth) + "(" + gan + ")年");
        Calendar c = Calendar.getInstance();
        // Only year, month and day are set; the time of day stays that of getInstance.
        c.set(year, monthOfYear - 1, dayOfMonth);
        Date date = c.getTime();
        weekText.setText(DateUtils.formatWith(date, DateUtils.monthDayFormat) + " | " + DateUtils.weekdayName(date));

        // A new request is made for each date change, and observeOn moves the callbacks to the
        // main thread so they can update the marquee.
        ShowApiManager.getInstance().getDayEvent(year, monthOfYear, dayOfMonth)
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new Observer<ShowApiHistoryModel>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // The previous date's events don't stand for this one.
                eventTitles.clear();
                marqueeView.stopFlipping();
                marqueeView.startWithList(eventTitles);
            }

            @Override
            public void onNext(ShowApiHistoryModel historyModel) {
                eventTitles.clear();
                // Each level of the response is null-checked; a missing body or list leaves
                // eventTitles empty, so the marquee restarts with nothing in it.
                if (historyModel != null && historyModel.getShowapi_res_body() != null && historyModel.getShowapi_res_body().getList() != null) {
                    for (ShowApiHistoryModel.HistoryDetial detial : historyModel.getShowapi_res_body().getList()) {
                        if (detial != null) {
                            eventTitles.add(detial.getTitle());
                        }
                    }
                }
                marqueeView.stopFlipping();
                marqueeView.startWithList(eventTitles);
            }
        });
    }

    // Called when the selected calendar date changes
    @Override
    public void a(BaseCalendar baseCalendar, int year, int month, org.joda.time.LocalDate localDate, e.j.j.e_2 changeBehavior) {
        // A null date is ignored and the display keeps the previous date.
        if (null == localDate) {
            return;
        }
        // Year and month come from the listener's own arguments; only the day is read from
        // localDate.
        updateDate(year, month, localDate.getDayOfMonth());
    }
}
