/*
 * Hosts a full-screen content ad view inside the fml_container layout, identified to the ad SDK by
 * a random 16-character user id that is generated once and kept in KeyValueStore. initView must
 * look up container before loadData runs, because loadAd adds a new CpuAdView to it and then
 * requests data, which the view shows by itself. The lifecycle overrides forward pause, resume and
 * destroy to adView once it exists, and setUserVisibleHint pauses or resumes it as the fragment's
 * visibility hint changes.
 */
package com.ralnoren.weather.ui.fragment.video;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;

import com.baidu.mobads.sdk.api.CPUWebAdRequestParam;
import com.baidu.mobads.sdk.api.CpuAdView;
import com.baidu.mobads.sdk.api.CpuLpFontSize;
import com.ralnoren.weather.R;
import com.ralnoren.weather.ui.base.BaseFragment;
import com.ralnoren.weather.util.KeyValueStore;

import java.util.UUID;

/**
 * A simple {@link Fragment} subclass.
 */
public class VideoFragment extends BaseFragment {

    Fragment childFragment;


    private CpuAdView adView;
    private RelativeLayout container;


    private void loadAd() {
        KeyValueStore keyValueStore = KeyValueStore.getInstance();
        String outerId = keyValueStore.getString("outerId");
        // TextUtils.isEmpty is true for both null and "", so a missing key and a blank stored
        // value both lead to a new id.
        if (TextUtils.isEmpty(outerId)) {
            // 未保存 outerId 时随机生成16位标识并保存
            outerId = UUID.randomUUID().toString().replace("-", "").substring(0, 16);
            // A UUID string has 36 characters, and removing its 4 hyphens leaves 32 hex digits, of
            // which the first 16 are kept; saving the id makes later loads send the same one.
            keyValueStore.putString("outerId", outerId);
        }
        CPUWebAdRequestParam adRequestParam = new CPUWebAdRequestParam.Builder()
                .setLpFontSize(CpuLpFontSize.REGULAR)
                .setLpDarkMode(false)
                .setCustomUserId(outerId).build();
        // Needs the fragment attached, because getActivity() supplies the view's context.
        adView = new CpuAdView(getActivity(), "ac4781de", 1094, adRequestParam);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        // MATCH_PARENT in both directions makes the ad fill container, which is null here if
        // initView has not run yet.
        container.addView(adView, layoutParams);
        // 发起请求广告,获取广告数据后自动展示
        adView.requestData();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_video;
    }

    @Override
    protected void loadData(boolean force) {
        // 发起请求广告,获取广告数据后自动展示
        loadAd();
    }

    @Override
    protected void initView() {
        container = rootView.findViewById(R.id.fml_container);
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        VideoViewModel mViewModel = ViewModelProviders.of(this).get(VideoViewModel.class);
        getChildFragmentManager();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The null guards cover callbacks that arrive before loadAd has created the view.
        if (adView != null) {
            adView.onDestroy();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (childFragment != null) {
            childFragment.onHiddenChanged(hidden);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (adView != null) {
            adView.onPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (adView != null) {
            adView.onResume();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (adView == null) {
            return;
        }
        if (isVisibleToUser) {
            adView.onResume();
        } else { // 不可视时pause
            adView.onPause();
        }
    }

}
