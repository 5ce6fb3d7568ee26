/*
 * Supplies a ViewPager with one NewChannelFragment per entry of the channel list given to
 * setChannels, which must be called before the pager asks for a count. Before each page is built,
 * instantiateItem works out the tag that FragmentPagerAdapter's makeFragmentName gives for that
 * container and position. It removes any fragment under that tag at once, and only then lets the
 * superclass create or restore the page. Because getItemPosition always answers POSITION_NONE,
 * every page is rebuilt when notifyDataSetChanged runs.
 */
package com.ralnoren.weather.ui.fragment.news;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.fragment.app.FragmentTransaction;

import com.example.channelmanager.ProjectChannelBean;

import java.lang.reflect.Method;
import java.util.List;

public class FixedPagerAdapter extends FragmentStatePagerAdapter {
    private FragmentManager fragmentManager;
    private List<ProjectChannelBean> channels;

    /**
     * Keeps the caller's list by reference, so later changes to it are seen by getCount,
     * getPageTitle and getItem.
     */
    public void setChannels(List<ProjectChannelBean> channels) {
        this.channels = channels;
    }

    public FixedPagerAdapter(FragmentManager fm) {
        super(fm);
        this.fragmentManager = fm;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
    }

    @Override
    public int getCount() {
        return channels.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // The modulo keeps a non-negative position inside the list, e.g. position 12 with 10
        // channels reads entry 2.
        return channels.get(position % channels.size()).getTname();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        NewChannelFragment fragment = null;
        try {
            // Runs before the superclass call so any fragment already under the same tag is gone
            // before the page is made; if anything throws, the trace is printed and null is
            // returned.
            removeFragment(container, position);
            fragment = (NewChannelFragment) super.instantiateItem(container, position);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return fragment;
    }

    private void removeFragment(ViewGroup container, int position) {
        String fragName = getFragmentName(container.getId(), position);
        Fragment f = fragmentManager.findFragmentByTag(fragName);
        if (f == null)
            return;
        FragmentTransaction ft = fragmentManager.beginTransaction();
        ft.remove(f);
        ft.commit();
        // Makes the removal happen now instead of later on the main loop, so the superclass cannot
        // find the old fragment.
        fragmentManager.executePendingTransactions();
    }

    @Override
    public NewChannelFragment getItem(int position) {
        // The tid is parsed as a decimal integer and mapped through NewsChannel.fromCode, e.g.
        // "1002" gives CHANNEL_SPORT.
        return NewChannelFragment.newInstance(NewsChannel.fromCode(Integer.valueOf(channels.get(position).getTid())));
    }

    private String getFragmentName(int viewId, int index) {
        String name = "";
        try {
            Class[] paramsType = {int.class, long.class};
            // Reaches the private makeFragmentName by reflection; the int index widens to its long
            // parameter, and on failure the trace is printed and the initial name is returned.
            Method method = FragmentPagerAdapter.class.getDeclaredMethod("makeFragmentName", paramsType);
            method.setAccessible(true);
            name = (String) method.invoke(this, viewId, index);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return name;
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

}
