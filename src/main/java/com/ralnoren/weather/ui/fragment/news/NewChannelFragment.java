/*
 * Shows a Baidu content ad view for one news channel. newInstance stores the channel code in the
 * arguments, and onCreate turns it back into a NewsChannel. onCreateView inflates the layout only
 * once and hands back the same root view afterwards. Each onResume runs loadAd, which throws away
 * the previous ad view and builds, requests and attaches a new one for the channel code. loadAd
 * therefore needs channel and rootView to be set before the first resume.
 */
package com.ralnoren.weather.ui.fragment.news;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;

import com.baidu.mobads.sdk.api.CPUWebAdRequestParam;
import com.baidu.mobads.sdk.api.CpuAdView;
import com.baidu.mobads.sdk.api.CpuLpFontSize;
import com.ralnoren.weather.R;
import com.ralnoren.weather.util.PrefsUtil;

import java.util.UUID;

/**
 * 各个新闻channel的fragment
 */
public class NewChannelFragment extends Fragment {
    /**
     * Log tag for the ad callbacks.
     */
    private final String tag = NewChannelFragment.class.getSimpleName();
    /**
     * Set only in onCreate, from the "param1" argument.
     */
    private NewsChannel channel;

    /**
     * Kept across view recreation so the layout is inflated only once per fragment instance.
     */
    private View rootView;
    /**
     * The ad view now in the container; loadAd replaces it on each resume.
     */
    private CpuAdView adView;


    private void loadAd() {
        // The ad view of an earlier resume gives way to the new one.
        if (adView != null) {
            ((ViewGroup) rootView.findViewById(R.id.adview_container)).removeView(adView);
            // Releases the old view's resources after it leaves the view tree, so repeated resumes
            // do not pile up ad views.
            adView.onDestroy();
        }
        // A per-install custom user id, saved in preferences under "baidu_outer_id" so each load
        // sends the same one.
        String id = (String) PrefsUtil.getPref(getContext(), "baidu_outer_id", "");
        if (TextUtils.isEmpty(id)) {
            // A random UUID has 32 hex digits once its four dashes are removed; the first 16
            // become the id, and it is saved at once for later loads.
            id = UUID.randomUUID().toString().replace("-", "").substring(0, 16);
            PrefsUtil.putPref(getContext(), "baidu_outer_id", id);
        }
        CPUWebAdRequestParam mRequestParameters = new CPUWebAdRequestParam.Builder()
                .setLpFontSize(CpuLpFontSize.REGULAR)//设置落地页字体大小
                .setLpDarkMode(false)//设置落地页暗黑模式
                .setCityIfLocalChannel("北京")//设置地域
                .setCustomUserId(id)//设置自定义id
                .build();

        //1.初始化列表广告
        adView = new CpuAdView(getContext(), "YOUR_BAIDU_APP_ID", channel.getCode(), mRequestParameters, new CpuAdView.CpuAdViewInternalStatusListener() {
            // Each callback below only logs; none of them changes the fragment or the ad view.
            @Override
            public void loadDataError(String errorMsg) {
                Log.d(tag, "loadDataError: " + errorMsg);
            }


            @Override
            public void onAdClick() {
                Log.d(tag, "onAdClick: ");
            }

            @Override
            public void onAdImpression(String impressionAdNums) {
                Log.d(tag, "onAdImpression: impressionAdNums " + impressionAdNums);
            }

            @Override
            public void onContentClick() {
                Log.d(tag, "onContentClick: ");
            }

            @Override
            public void onContentImpression(String impressionContentNums) {
                Log.d(tag, "onContentImpression: impressionContentNums = " + impressionContentNums);
            }

        });
        //2.请求广告数据
        adView.requestData();
        //3.添加到View树中
        RelativeLayout layout = rootView.findViewById(R.id.adview_container);
        // Wrap-content size with CENTER_IN_PARENT places the ad view in the middle of
        // adview_container.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        layout.addView(adView, params);


    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            // Reads the key written by newInstance; a code that fromCode does not know becomes
            // CHANNEL_ENTERTAINMENT.
            channel = NewsChannel.fromCode(getArguments().getInt("param1"));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // On later view creations the cached view is returned as it is, without inflating again.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_news_channel, container, false);
        }
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // A fresh ad view is built and requested on every resume, not only the first.
        loadAd();
    }

    /**
     * Passes only the integer code through the arguments, so the channel is rebuilt from it after
     * the fragment is recreated.
     */
    public static NewChannelFragment newInstance(NewsChannel channel) {
        NewChannelFragment fragment = new NewChannelFragment();
        Bundle args = new Bundle();
        args.putInt("param1", channel.getCode());
        fragment.setArguments(args);
        return fragment;
    }
}
