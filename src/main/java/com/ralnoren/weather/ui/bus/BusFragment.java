/*
 * Gives its Toolbar to the host activity and adds NearbyLineFragment into bus_container only if
 * the child manager has nothing there, so a restored child is not added a second time.
 */
package com.ralnoren.weather.ui.bus;

import androidx.appcompat.widget.Toolbar;

import com.ralnoren.weather.R;
import com.ralnoren.weather.ui.base.BaseFragment;
import com.ralnoren.weather.ui.main.callback.ToolbarCallback;

/**
 * Drawer page "公交": its own Toolbar above the nearby lines.
 */
public class BusFragment extends BaseFragment {

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_bus;
    }

    @Override
    protected void initView() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        // When the host does not implement ToolbarCallback, the Toolbar gets no drawer toggle.
        if (getActivity() instanceof ToolbarCallback) {
            ((ToolbarCallback) getActivity()).setupDrawerToggle(toolbar);
        }
        if (getChildFragmentManager().findFragmentById(R.id.bus_container) == null) {
            getChildFragmentManager().beginTransaction()
                    .add(R.id.bus_container, new NearbyLineFragment())
                    .commit();
        }
    }
}
