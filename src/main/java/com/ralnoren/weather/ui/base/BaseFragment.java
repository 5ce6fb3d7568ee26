/*
 * Turns both ways a page can be shown or hidden, the pager's user-visible hint and show/hide in a
 * FragmentManager, into one onVisibilityChanged callback. The page loads once per view, the first
 * time it becomes visible. Both sources are ignored until rootView exists, and onViewCreated then
 * reports the current state once.
 */
package com.ralnoren.weather.ui.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

/**
 * Base page: inflates getLayoutId() into rootView and runs initView. Once the view exists,
 * onVisibilityChanged follows every change of the page's visibility, and loadData(false) runs the
 * first time the page is shown.
 */
public abstract class BaseFragment extends Fragment {

    protected View rootView;
    private boolean loaded;

    protected abstract int getLayoutId();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // initView runs inside onCreateView, before onViewCreated, so subclasses can look up their
        // views there.
        rootView = inflater.inflate(getLayoutId(), container, false);
        initView();
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The page counts as visible only when its hint is true and it is not hidden.
        if (getUserVisibleHint() && !isHidden()) {
            visibilityChanged(true);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (rootView != null) {
            visibilityChanged(isVisibleToUser);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (rootView != null) {
            visibilityChanged(!hidden);
        }
    }

    private void visibilityChanged(boolean visible) {
        onVisibilityChanged(visible);
        // onVisibilityChanged can receive the same value twice in a row, once from the hint and
        // once from the hidden change, but the loaded flag still limits loading to once.
        if (visible && !loaded) {
            loaded = true;
            loadData(false);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        rootView = null;
        loaded = false;
    }

    protected <T extends View> T findViewById(int id) {
        // Throws NullPointerException outside the view's lifetime, because rootView is null then.
        return rootView.findViewById(id);
    }

    protected void initView() {
    }

    protected void onVisibilityChanged(boolean visible) {
    }

    protected void loadData(boolean force) {
    }
}
