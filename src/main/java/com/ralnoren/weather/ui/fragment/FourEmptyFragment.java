/*
 * Supplies the fragment_four_month_empty layout id to BaseFragment and leaves both view setup and
 * visibility handling empty.
 */
package com.ralnoren.weather.ui.fragment;

import com.ralnoren.weather.ui.base.BaseFragment;

import com.ralnoren.weather.R;

public class FourEmptyFragment extends BaseFragment {
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_four_month_empty;
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void onVisibilityChanged(boolean visible) {

    }
}
