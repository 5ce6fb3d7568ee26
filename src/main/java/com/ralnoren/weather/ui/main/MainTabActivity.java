/*
 * Runs the app's main screen: a four-page pager (weather, lunar calendar, news, video) tied to a
 * bottom tab bar, plus a navigation drawer. Tapping a tab moves the pager, and swiping the pager
 * moves the tab highlight, so the two stay in step. Drawer entries either swap fragments into a
 * separate container through switchFragment, tracked by a string tag, or open other activities.
 * Activity results and permission results are passed on to the pager's fragments.
 */
package com.ralnoren.weather.ui.main;

import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import com.ralnoren.weather.R;
import com.ralnoren.weather.util.AppSettings;
import com.ralnoren.weather.util.SimpleSubscriber;
import com.ralnoren.weather.util.TaskBuilder;
import com.ralnoren.weather.service.WeatherNotificationService;
import com.ralnoren.weather.ui.activity.FloatTimeActivity;
import com.ralnoren.weather.ui.base.BaseActivity;
import com.ralnoren.weather.ui.bus.BusFragment;
import com.ralnoren.weather.ui.fragment.FourEmptyFragment;
import com.ralnoren.weather.ui.fragment.LunarCalendarFragment;
import com.ralnoren.weather.ui.fragment.news.NewsFragment;
import com.ralnoren.weather.ui.fragment.video.VideoFragment;
import com.ralnoren.weather.ui.girl.GirlsFragment;
import com.ralnoren.weather.ui.main.callback.ToolbarCallback;
import com.ralnoren.weather.ui.main.adapter.MainFragmentAdapter;
import com.ralnoren.weather.ui.reading.ReadingFragment;
import com.ralnoren.weather.ui.setting.AboutActivity;
import com.ralnoren.weather.ui.setting.SettingActivity;
import com.ralnoren.weather.ui.weather.WeatherFragment;
import com.ralnoren.weather.widgets.CustomTabView;
import com.ralnoren.weather.widgets.NoScrollViewPage;
import com.google.android.material.navigation.NavigationView;

import e.q.a.c_2;

import rx.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;

public class MainTabActivity extends BaseActivity implements ToolbarCallback,
        CustomTabView.TabCheckListener, ViewPager.OnPageChangeListener {

    private DrawerLayout drawerLayout;
    private NavigationView navigationView;
    private ActionBarDrawerToggle drawerToggle;
    private CustomTabView tabView;
    /**
     * Tag of the fragment last shown by switchFragment; it is null until the first switch.
     */
    private String currentTag;
    private NoScrollViewPage viewPager;
    private MainFragmentAdapter adapter;
    /**
     * The same list handed to the adapter, kept so that permission results can be forwarded to
     * each page.
     */
    private ArrayList<Fragment> fragments;
    /**
     * Set in getLayoutId and used by switchFragment for its transactions.
     */
    private FragmentManager fm;

    @Override
    protected void initExtras() {

    }

    @Override
    protected int getLayoutId() {
        // The fragment manager is captured here, so switchFragment depends on this method having
        // run.
        fm = getSupportFragmentManager();
        return R.layout.activity_main_tab;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        viewPager = findViewById(R.id.content);
        // The order of this list fixes the page indices: 0 weather, 1 calendar, 2 news, 3 video.
        // The tab order in initTabView and the getItem(2) call in onActivityResult both rely on
        // it.
        ArrayList<Fragment> fragments = new ArrayList<>();
        fragments.add(new WeatherFragment());
        fragments.add(new LunarCalendarFragment());
        fragments.add(new NewsFragment());
        fragments.add(new VideoFragment());
        this.fragments = fragments;
        adapter = new MainFragmentAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(adapter);
        // Registering the activity lets onPageSelected move the tab highlight when the user
        // swipes.
        viewPager.addOnPageChangeListener(this);
        // Asks the pager's parents not to intercept its touch events.
        viewPager.requestDisallowInterceptTouchEvent(true);

        drawerLayout = findViewById(R.id.drawer_layout);
        initNavigationView();
        initTabView();

    }

    private void initNavigationView() {
        navigationView = findViewById(R.id.nav);
        navigationView.inflateHeaderView(R.layout.drawer_header_view);
        navigationView.setNavigationItemSelectedListener(new NavigationItemListener());
    }

    private void initTabView() {
        // Each tab gets a fresh builder with the same pair of colours and its own text and icons.
        // Tabs are added in the pager's page order, so a tab index equals a page index.
        tabView = findViewById(R.id.bar);
        CustomTabView.TabItemBuilder tabItemBuilder = new CustomTabView.TabItemBuilder();
        tabItemBuilder.setText(getString(R.string.tab_weather));
        tabItemBuilder.setSelectedColor(getResources().getColor(R.color.colorPrimary));
        tabItemBuilder.setNormalColor(getResources().getColor(R.color.colorPrimaryDark));
        tabItemBuilder.setNormalIcon(R.drawable.bottom_weather_normal);
        tabItemBuilder.setSelectedIcon(R.drawable.bottom_weather_select);
        tabView.addTab(tabItemBuilder);

        tabItemBuilder = new CustomTabView.TabItemBuilder();
        tabItemBuilder.setText(getString(R.string.tab_calendar));
        tabItemBuilder.setSelectedColor(getResources().getColor(R.color.colorPrimary));
        tabItemBuilder.setNormalColor(getResources().getColor(R.color.colorPrimaryDark));
        tabItemBuilder.setNormalIcon(R.drawable.bottom_calendar_normal);
        tabItemBuilder.setSelectedIcon(R.drawable.bottom_calendar_select);
        tabView.addTab(tabItemBuilder);

        tabItemBuilder = new CustomTabView.TabItemBuilder();
        tabItemBuilder.setText(getString(R.string.tab_news));
        tabItemBuilder.setSelectedColor(getResources().getColor(R.color.colorPrimary));
        tabItemBuilder.setNormalColor(getResources().getColor(R.color.colorPrimaryDark));
        tabItemBuilder.setNormalIcon(R.drawable.bottom_news_normal);
        tabItemBuilder.setSelectedIcon(R.drawable.bottom_news_select);
        tabView.addTab(tabItemBuilder);

        tabItemBuilder = new CustomTabView.TabItemBuilder();
        tabItemBuilder.setText(getString(R.string.tab_video));
        tabItemBuilder.setSelectedColor(getResources().getColor(R.color.colorPrimary));
        tabItemBuilder.setNormalColor(getResources().getColor(R.color.colorPrimaryDark));
        tabItemBuilder.setNormalIcon(R.drawable.bottom_video_normal);
        tabItemBuilder.setSelectedIcon(R.drawable.bottom_video_select);
        tabView.addTab(tabItemBuilder);

        // The first tab is selected before the listener is attached.
        tabView.setCurrentItem(0);
        tabView.setOnTabCheckListener(this);

        // The real metrics include system decoration, while getMetrics gives the height the app
        // can use. Their difference is taken as the navigation bar's height. For example, a real
        // height of 2340 and a usable height of 2214 give an offset of 126 px, which becomes the
        // tab bar's bottom margin so the tabs sit above the bar.
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        display.getRealMetrics(metrics);
        float screenHeight = metrics.heightPixels;
        metrics = new DisplayMetrics();
        display.getMetrics(metrics);
        float offset = screenHeight - metrics.heightPixels;
        if (offset > 0) { // 存在导航栏
            // This cast requires the tab bar's parent to be a RelativeLayout, or it throws
            // ClassCastException.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) tabView.getLayoutParams();
            params.bottomMargin = (int) offset;
        }

    }

    @Override
    protected int getMenuId() {
        return 0;
    }

    @Override
    public void setupDrawerToggle(Toolbar toolbar) {
        // With a null toolbar no toggle is built and drawerToggle stays null.
        if (toolbar != null) {
            drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar,
                    R.string.drawer_open, R.string.drawer_close) {
                @Override
                public void onDrawerClosed(View drawerView) {
                    super.onDrawerClosed(drawerView);
                }

                @Override
                public void onDrawerOpened(View drawerView) {
                    super.onDrawerOpened(drawerView);
                }
            };
            // syncState matches the toolbar's drawer icon to the drawer's current open or closed
            // state. Adding the toggle as a listener lets the icon follow the drawer as it slides.
            drawerToggle.syncState();
            drawerLayout.addDrawerListener(drawerToggle);
        }
    }

    @Override
    public void onTabChecked(View checkedView, int index) {
        // Tab clicks drive the pager; onPageSelected drives the tab back.
        viewPager.setCurrentItem(index);
    }

    public void switchFragment(String tag) {
        // Asking for the tag already shown does nothing and commits no transaction.
        if (currentTag != null && currentTag.equals(tag)) {
            return;
        }
        FragmentTransaction transaction = fm.beginTransaction();
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_CLOSE);
        // Whatever fragment was last shown is hidden before the new one appears.
        Fragment fragment = fm.findFragmentByTag(currentTag);
        if (fragment != null) {
            transaction.hide(fragment);
        }

        // For this tag, only the hide is committed and the tag is recorded. The method returns
        // before invalidateOptionsMenu.
        if ("天气".equals(tag)) {
            transaction.commit();
            currentTag = tag;
            return;
        }

        // A fragment already registered under the tag is reused, which keeps its state. Otherwise
        // one is created by tag. A tag with no case leaves fragment null, so only the hide is
        // committed, yet currentTag still changes.
        fragment = fm.findFragmentByTag(tag);
        if (fragment == null) {
            switch (tag) {
                case "天气":
                    fragment = new WeatherFragment();
                    break;
                case "公交":
                    fragment = new BusFragment();
                    break;
                case "福利":
                    fragment = new GirlsFragment();
                    break;
                case "闲读":
                    fragment = new ReadingFragment();
                    break;
                case "四大皆空":
                    fragment = new FourEmptyFragment();
            }
        }
        if (fragment != null) {
            // A reused fragment is only shown. A new one is added to the R.id.fragment container
            // under its tag, so later findFragmentByTag calls can find it.
            if (fragment.isAdded()) {
                transaction.show(fragment);
            } else {
                transaction.add(R.id.fragment, fragment, tag);
            }
        }
        transaction.commit();
        currentTag = tag;

        // Rebuilds the options menu for the newly shown fragment.
        invalidateOptionsMenu();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Keeps the tab highlight matched to the page reached by swiping.
        tabView.setCurrentItem(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Handles drawer menu taps by running the chosen action once the drawer stream from
     * TaskBuilder emits.
     */
    class NavigationItemListener implements NavigationView.OnNavigationItemSelectedListener {
        @Override
        public boolean onNavigationItemSelected(final MenuItem menuItem) {
            // observeOn makes onNext run on the main thread, which fragment transactions and
            // startActivity need.
            TaskBuilder.forDrawer(drawerLayout).observeOn(AndroidSchedulers.mainThread()).subscribe(new SimpleSubscriber<Void>() {
                @Override
                public void onNext(Void t) {
                    switch (menuItem.getItemId()) {
                        case R.id.nav_bus:
                            // Only the four fragment entries mark themselves checked. Entries that
                            // open activities leave the checked item unchanged.
                            menuItem.setChecked(true);
                            switchFragment("公交");
                            break;
                        case R.id.nav_weather:
                            menuItem.setChecked(true);
                            switchFragment("天气");
                            break;
                        case R.id.nav_girl:
                            menuItem.setChecked(true);
                            switchFragment("福利");
                            break;
                        case R.id.nav_reading:
                            menuItem.setChecked(true);
                            switchFragment("闲读");
                            break;
                        case R.id.nav_float_window:
                            startActivity(new Intent(MainTabActivity.this, FloatTimeActivity.class));
                            break;
                        case R.id.nav_setting:
                            startActivity(new Intent(MainTabActivity.this, SettingActivity.class));
                            break;
                        case R.id.nav_about:
                            startActivity(new Intent(MainTabActivity.this, AboutActivity.class));
                            break;
                    }
                }
            });
            // Returning false tells NavigationView not to mark the item selected by itself. The
            // checked state is set by hand in onNext instead.
            return false;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // start weather service.
        if (AppSettings.isNavigationEnabled()) {
            startService(new Intent(this, WeatherNotificationService.class));
        }
        c_2.b(getApplicationContext());
        c_2.c(getApplicationContext());
        c_2.e(getApplicationContext());
        afterCreate();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the result code 789 is handled; other results are ignored. getInt returns 0 when
        // the "NewTabPostion" key is missing.
        if (resultCode == 789) {
            Bundle b = data.getExtras();
            int tabPosition = b.getInt("NewTabPostion");
            //根据新的tab的ID 更新界面
            NewsFragment newsFragment = (NewsFragment) adapter.getItem(2);
            newsFragment.selectTab(tabPosition);
            newsFragment.updateTabs();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Each of the four pager fragments receives the result. Fragments added by switchFragment
        // are not in this list, so they are not called here.
        for (Fragment fragment : fragments) {
            fragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
}
