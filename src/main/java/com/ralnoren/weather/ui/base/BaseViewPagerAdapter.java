/*
 * Keeps fragments and titles in two parallel lists filled by addFragment, so positions in both
 * always match; clear empties both, and updateTitle replaces one title in place. Because getItem
 * returns the stored instance, FragmentStatePagerAdapter shows exactly these objects instead of
 * making new ones. restoreState removes the fragments a previous pager left behind rather than
 * restoring them.
 */
package com.ralnoren.weather.ui.base;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.fragment.app.FragmentTransaction;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages of fragments with a title each. getItem returns the fragment that was added, so callers
 * can reach the page itself.
 */
public class BaseViewPagerAdapter extends FragmentStatePagerAdapter {
    private final FragmentManager fragmentManager;
    private final List<Fragment> fragments = new ArrayList<>();
    private final List<String> titles = new ArrayList<>();

    public BaseViewPagerAdapter(FragmentManager fm) {
        super(fm);
        fragmentManager = fm;
    }

    /**
     * A pager made anew with its fragment's view hands this adapter the state of the pager before
     * it. The pages named there are still in the FragmentManager: they are removed, so that the
     * pages added here are the ones shown.
     */
    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
        if (state == null) {
            return;
        }
        Bundle bundle = (Bundle) state;
        bundle.setClassLoader(loader);
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        for (String key : bundle.keySet()) {
            // FragmentStatePagerAdapter saves each page's fragment under a key starting with "f".
            // Keys without that prefix are skipped, so saved page states are never restored.
            Fragment restored = key.startsWith("f") ? fragmentManager.getFragment(bundle, key) : null;
            if (restored != null) {
                transaction.remove(restored);
            }
        }
        // commitAllowingStateLoss does not throw if the manager's state has already been saved.
        transaction.commitAllowingStateLoss();
    }

    public void addFragment(Fragment fragment, String title) {
        fragments.add(fragment);
        titles.add(title);
    }

    public void clear() {
        fragments.clear();
        titles.clear();
    }

    public void updateTitle(String title, int position) {
        // position must be below getCount(), or List.set throws IndexOutOfBoundsException.
        titles.set(position, title);
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }
}
