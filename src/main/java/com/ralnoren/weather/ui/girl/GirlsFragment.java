/*
 * Builds a two-tab pager on the child FragmentManager with GankFragment and JiandanFragment,
 * titled from string resources, and links a TabLayout to it. The Toolbar goes to the host activity
 * for the drawer toggle.
 */
package com.ralnoren.weather.ui.girl;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.ralnoren.weather.R;
import com.ralnoren.weather.ui.base.BaseFragment;
import com.ralnoren.weather.ui.base.BaseViewPagerAdapter;
import com.ralnoren.weather.ui.main.callback.ToolbarCallback;

/**
 * Drawer page "福利": the Gank and Jiandan picture lists as tabs.
 */
public class GirlsFragment extends BaseFragment {

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_girls;
    }

    @Override
    protected void initView() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        if (getActivity() instanceof ToolbarCallback) {
            ((ToolbarCallback) getActivity()).setupDrawerToggle(toolbar);
        }
        ViewPager viewPager = findViewById(R.id.view_pager);
        // A new adapter and new page instances are made each time the view is rebuilt.
        // BaseViewPagerAdapter.restoreState then removes the pages the old pager left in the child
        // manager.
        BaseViewPagerAdapter adapter = new BaseViewPagerAdapter(getChildFragmentManager());
        adapter.addFragment(new GankFragment(), getString(R.string.tab_gank));
        adapter.addFragment(new JiandanFragment(), getString(R.string.tab_jiandan));
        viewPager.setAdapter(adapter);
        TabLayout tabLayout = findViewById(R.id.tab_layout);
        tabLayout.setupWithViewPager(viewPager);
    }
}
