/*
 * Builds a tab whose status bar strip and toolbar take the theme's primary colour, with a settings
 * button, cards that open WebActivity with a page address and title or open FloatTimeActivity, and
 * an express ad placed in adContainer after it renders. onCreateView inflates the layout only once
 * and keeps it in rootView, but calls initView every time, which rebinds the click listeners,
 * registers for EventBus if not yet registered and requests a new ad. Theme colour events recolour
 * the strip and toolbar until onDestroy unregisters.
 */
package com.ralnoren.weather.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.ralnoren.weather.bean.IntBox;
import com.ralnoren.weather.util.DensityUtil;
import com.ralnoren.weather.util.ScreenUtils;
import com.ralnoren.weather.util.ThemeUtils;
import com.ralnoren.weather.ui.activity.FloatTimeActivity;
import com.ralnoren.weather.ui.activity.WebActivity;
import com.ralnoren.weather.ui.setting.SettingActivity;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.Iterator;
import java.util.List;

import com.ralnoren.weather.R;

public class MeFragment extends Fragment {

    //UI控件
    private View rootView;
    private View statusBarView;
    private Toolbar toolbar;
    private ImageButton settingButton;
    private TTAdNative adNative;
    /**
     * Holds at most one ad view, because onRenderSuccess empties it before adding the new one.
     */
    private LinearLayout adContainer;

    // 加载广告
    private void loadAd() {
        adNative = TTAdSdk.getAdManager().createAdNative(getContext());

        // A null result ends the load with no request and leaves adContainer unchanged.
        if (adNative == null) {
            return;
        }

        DisplayMetrics dm = getContext().getResources().getDisplayMetrics();
        // The width is the screen width less the ad view's 10 dp margin on each side.
        float adMargins = 20.0F;
        // Example: if 20 dp converts to 60 px, a 1080 px wide screen gives an accepted width of
        // 1020 px, with the height fixed at 110 dp.
        int expressViewWidth = dm.widthPixels - DensityUtil.dpToPx(getContext(), adMargins);
        int expressViewHeight = DensityUtil.dpToPx(getContext(), 110.0F);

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
                // The 10 dp margin put on each side of the rendered view, matching the 20 dp taken
                // off the width above.
                final int margin = DensityUtil.dpToPx(getContext(), 10.0F);
                Iterator<TTNativeExpressAd> iterator = ads.iterator();
                // An empty list shows no ad and keeps whatever the container already holds.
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
                            // Replaces the ad of an earlier view creation.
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
                    // The result comes back through onRenderSuccess or onRenderFail on the
                    // listener set above.
                    mTTAd.render();
                }
            }
        });
    }

    /**
     * Needs rootView from onCreateView. It runs on every onCreateView call, so each call sets the
     * same listeners on the same views again and starts another ad load.
     */
    private void initView() {
        statusBarView = rootView.findViewById(R.id.status_bar_color_change_view);
        // post delays the resize to a later turn of the UI thread; the strip then gets the status
        // bar's height.
        statusBarView.post(new Runnable() {
            @Override
            public void run() {
                ViewGroup.LayoutParams params = statusBarView.getLayoutParams();
                params.height = ScreenUtils.getStatusBarHeight(getActivity());
                statusBarView.setLayoutParams(params);
            }
        });
        // Initial colour from the theme's primary attribute; theme change events replace it later.
        int statusBarColor = ThemeUtils.getThemeColor(getContext(), R.attr.colorPrimary);
        statusBarView.setBackgroundColor(statusBarColor);
        toolbar = rootView.findViewById(R.id.toolbar);
        toolbar.setBackgroundColor(statusBarColor);
        // Placed after statusBarView and toolbar are assigned, because onThemeChanged writes to
        // both. The isRegistered check keeps repeated initView calls from registering twice.
        if (!org.greenrobot.eventbus.EventBus.getDefault().isRegistered(this)) {
            org.greenrobot.eventbus.EventBus.getDefault().register(this);
        }
        settingButton = rootView.findViewById(R.id.setting_image_button);
        settingButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the settings screen through the host activity.
                getActivity().startActivity(new Intent(getContext(), SettingActivity.class));
            }
        });
        rootView.findViewById(R.id.express_card_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each web card passes the page address under web_url and the page title under
                // web_title.
                Intent intent = new Intent(getContext(), WebActivity.class);
                intent.putExtra("web_url", "https://www.kuaidi100.com/?from=openv");
                intent.putExtra("web_title", "查快递");
                getActivity().startActivity(intent);
            }
        });
        rootView.findViewById(R.id.typhoon_card_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), WebActivity.class);
                intent.putExtra("web_url", "http://typhoon.zjwater.gov.cn/default.aspx");
                intent.putExtra("web_title", "查台风");
                getActivity().startActivity(intent);
            }
        });
        //open chaoxibiao
        rootView.findViewById(R.id.chaoxibiao_card_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), WebActivity.class);
                intent.putExtra("web_url", "https://www.chaoxibiao.net/");
                intent.putExtra("web_title", "查潮汐");
                getActivity().startActivity(intent);
            }
        });
        //open time assistant
        rootView.findViewById(R.id.time_assistant_card_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the other cards, this one opens FloatTimeActivity without any extras.
                Intent intent = new Intent(getContext(), FloatTimeActivity.class);
                getActivity().startActivity(intent);
            }
        });
        //direct open in web
        rootView.findViewById(R.id.bdrd_card_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), WebActivity.class);
                intent.putExtra("web_url", "https://top.baidu.com/board?tab=realtime");
                intent.putExtra("web_title", "热点");
                getActivity().startActivity(intent);
            }
        });
        // Assigned before loadAd, which adds the ad to it.
        adContainer = rootView.findViewById(R.id.ad_container);
        //加载广告
        loadAd();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated once and reused on later onCreateView calls; attachToRoot is false,
        // so the inflater does not add it to container itself.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.me_fragment, container, false);
        }
        // Runs even when rootView is reused, so the views are rebound and a new ad is requested
        // each time.
        initView();
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the register call made in initView.
        org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onThemeChanged(IntBox color) {
        // Runs on the main thread per ThreadMode.MAIN; the IntBox value is the colour int for both
        // views.
        statusBarView.setBackgroundColor(color.value);
        toolbar.setBackgroundColor(color.value);
    }
}
