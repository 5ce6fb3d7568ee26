/*
 * Wraps every page's layout in a SwipeRefreshLayout made in code, which is the root view and the
 * only way to reach the page's views. The first load is tied to visibility: a page that is visible
 * when its view is made loads in onViewCreated, otherwise setUserVisibleHint triggers the load
 * once a view exists. The loaded flag limits this to one call per view. A pull always calls
 * loadData(true), and subclasses report progress back through setRefreshing.
 */
package com.ralnoren.weather.ui.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.ralnoren.weather.util.ThemeUtils;

/**
 * Base content page: getLayoutId() inside a pull-to-refresh layout. A pull runs loadData(true);
 * the first time the page is shown runs loadData(false).
 */
public abstract class BaseContentFragment extends Fragment {

    protected SwipeRefreshLayout swipeRefreshLayout;
    /**
     * True once loadData(false) has run for the current view. It is reset with the view, so a
     * recreated view loads again.
     */
    private boolean loaded;

    protected abstract int getLayoutId();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        swipeRefreshLayout = new SwipeRefreshLayout(inflater.getContext());
        inflater.inflate(getLayoutId(), swipeRefreshLayout, true);
        return swipeRefreshLayout;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews();
        if (getUserVisibleHint()) {
            firstLoad();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // A hint that arrives before onCreateView finds no view and is skipped; onViewCreated
        // checks the hint again and catches up.
        if (isVisibleToUser && swipeRefreshLayout != null) {
            firstLoad();
        }
    }

    private void firstLoad() {
        if (!loaded) {
            loaded = true;
            loadData(false);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        swipeRefreshLayout = null;
        loaded = false;
    }

    protected void initViews() {
        swipeRefreshLayout.setColorSchemeResources(ThemeUtils.getRefreshColors(getContext()));
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadData(true);
            }
        });
    }

    protected View findView(int id) {
        // Valid only between onCreateView and onDestroyView, because swipeRefreshLayout is null
        // outside that span.
        return swipeRefreshLayout.findViewById(id);
    }

    protected void setRefreshing(final boolean refreshing) {
        if (swipeRefreshLayout == null) {
            return;
        }
        // Posting defers the change until the view's message queue runs it. The view may be
        // destroyed before the Runnable runs, which is why the field is checked again inside it.
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                if (swipeRefreshLayout != null) {
                    swipeRefreshLayout.setRefreshing(refreshing);
                }
            }
        });
    }

    protected void loadData(boolean fromUser) {
    }
}
