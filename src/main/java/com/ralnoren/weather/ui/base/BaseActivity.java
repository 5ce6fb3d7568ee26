/*
 * Fixes the order of setup in onCreate. Extras are read before the layout exists, and the Toolbar
 * is installed before initViews so subclasses can use getSupportActionBar there. Listeners and
 * data loading come after that. Subclasses override only the hooks they need; the options menu
 * comes from getMenuId, and the up arrow finishes the screen.
 */
package com.ralnoren.weather.ui.base;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.ralnoren.weather.R;

/**
 * Base screen: sets the content view from getLayoutId(), installs the layout's Toolbar (id toolbar)
 * as the action bar, then runs initViews, initListeners and loadData.
 */
public abstract class BaseActivity extends AppCompatActivity {

    protected abstract int getLayoutId();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initExtras();
        setContentView(getLayoutId());
        initToolbar(false);
        initViews(savedInstanceState);
        initListeners();
        loadData();
    }

    protected void initExtras() {
    }

    protected void initViews(Bundle savedInstanceState) {
    }

    protected void initListeners() {
    }

    protected void loadData() {
    }

    protected void afterCreate() {
    }

    /** Options menu resource; 0 means no menu. */
    protected int getMenuId() {
        return 0;
    }

    protected void initToolbar(boolean homeAsUp) {
        Toolbar toolbar = findViewById(R.id.toolbar);
        // The Toolbar is installed only when the layout has one and no action bar exists yet.
        // Otherwise home-as-up applies to whatever action bar is already there, or to nothing.
        if (toolbar != null && getSupportActionBar() == null) {
            setSupportActionBar(toolbar);
        }
        setHomeAsUpEnabled(homeAsUp);
    }

    protected void setHomeAsUpEnabled(boolean enabled) {
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(enabled);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        if (getMenuId() != 0) {
            getMenuInflater().inflate(getMenuId(), menu);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow closes this screen instead of navigating to a parent screen.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
