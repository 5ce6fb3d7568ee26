/*
 * Builds the channel tabs from ChannelList when the view is made. A FixedPagerAdapter on the child
 * FragmentManager feeds the ViewPager, and the TabLayout mirrors it. The edit button passes a copy
 * of the current channels to ChannelManagerActivity. selectTab and updateTabs use viewPager and
 * adapter, so they work only after onCreateView has run.
 */
package com.ralnoren.weather.ui.fragment.news;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.example.channelmanager.ChannelManagerActivity;
import com.google.android.material.tabs.TabLayout;
import com.ralnoren.weather.R;
import com.ralnoren.weather.util.ChannelList;

import java.util.ArrayList;

/**
 * News tab: one tab and page per channel of ChannelList. The channel editor is started from the
 * activity, so its result (789, "NewTabPostion") reaches MainTabActivity, which calls selectTab and
 * updateTabs.
 */
public class NewsFragment extends Fragment {

    private static final int REQUEST_CHANNEL = 790;

    private ViewPager viewPager;
    private FixedPagerAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_news, container, false);
        viewPager = rootView.findViewById(R.id.news_view_pager);
        adapter = new FixedPagerAdapter(getChildFragmentManager());
        adapter.setChannels(ChannelList.getChannelList());
        viewPager.setAdapter(adapter);
        TabLayout tabLayout = rootView.findViewById(R.id.news_tab_layout);
        tabLayout.setupWithViewPager(viewPager);
        rootView.findViewById(R.id.channel_edit_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A copy is passed, so the editor works on its own list rather than the one
                // ChannelList returned.
                ChannelManagerActivity.start(getActivity(), new ArrayList<>(ChannelList.getChannelList()), REQUEST_CHANNEL);
            }
        });
        return rootView;
    }

    public void selectTab(int position) {
        viewPager.setCurrentItem(position);
    }

    /** Reloads the channels; the tabs follow the adapter and keep the selected page. */
    public void updateTabs() {
        adapter.setChannels(ChannelList.getChannelList());
        // notifyDataSetChanged makes the ViewPager and the linked TabLayout read the channel count
        // and titles again.
        adapter.notifyDataSetChanged();
    }
}
