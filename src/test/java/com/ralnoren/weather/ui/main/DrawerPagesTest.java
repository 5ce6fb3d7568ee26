/*
 * Opens the drawer's bus, pictures and reading pages of the main screen and checks what they show.
 * Network answers come from a stub server acting as proxy, and the device position is set through
 * Robolectric's location shadow. setUp grants location and phone permissions and clears the app's
 * location singleton so each test locates afresh, and tearDown dismisses any snackbar left on
 * screen before stopping the server. Tests open a page with openFromDrawer, place the device with
 * locateAt and wait with until for background answers. Robolectric never runs a started service by
 * itself, so runGirlService runs each recorded GirlService start by hand inside the wait
 * conditions.
 */
package com.ralnoren.weather.ui.main;

import static com.ralnoren.weather.Waits.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.navigation.NavigationView;
import com.ralnoren.weather.R;
import com.ralnoren.weather.service.GirlService;
import com.ralnoren.weather.ui.bus.StationDetailActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import stubserver.StubWebServer;

/** The drawer's bus, pictures and reading pages, opened as a user opens them. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h900dp")
public class DrawerPagesTest {

    private StubWebServer server;
    private Application app;
    /**
     * The main screen last opened from the drawer, kept so tearDown can reach its snackbar.
     */
    private MainTabActivity opened;

    @Before
    public void setUp() throws Exception {
        server = StubWebServer.start(new File("src/test/resources/server")).useAsProxy();
        app = RuntimeEnvironment.getApplication();
        // Granted before any screen is built, so permission checks made while the pages open
        // succeed.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_PHONE_STATE);
        // the location singleton outlives a test's application
        Field instance = com.ralnoren.weather.location.LocationManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        // Writing null into the static field through reflection drops the instance an earlier test
        // created, so the next use builds one for this test's application.
        instance.set(null, null);
    }

    @After
    public void tearDown() {
        // Material's snackbar manager outlives a test: a snackbar left showing would hold back the next test's one.
        View action = opened == null ? null : opened.findViewById(com.google.android.material.R.id.snackbar_action);
        if (action != null) {
            // Clicking the action dismisses the snackbar; the loop then moves the clock on in 100
            // ms steps, at most 50 times, until its text view is gone.
            action.performClick();
            for (int i = 0; i < 50 && opened.findViewById(com.google.android.material.R.id.snackbar_text) != null; i++) {
                ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            }
        }
        server.stop();
    }

    @Test
    public void busPageListsNearbyLinesSortedAndARowOpensItsStations() throws Exception {
        // The latitude chooses the answer: 31.5 leads to four lines here, while 39.9 and 10.0 lead
        // to the empty and failed snackbars of the next tests.
        locateAt(31.5);
        MainTabActivity main = openFromDrawer(R.id.nav_bus);
        final RecyclerView lines = main.findViewById(R.id.rv_content);
        until(() -> lines.getAdapter().getItemCount() == 4);
        // The extra idle lets the list bind its view holders, so each row can be read by adapter
        // position.
        ShadowLooper.idleMainLooper();
        List<String> names = new ArrayList<>();
        for (int i = 0; i < 4; i++) {
            names.add(((TextView) lines.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.tv_line_name)).getText().toString());
        }
        // The names must come in exactly this order, so the page's sorting is checked as well as
        // the content.
        assertEquals(Arrays.asList("15路", "北站专线", "东站专线", "游2路"), names);
        // Tapping the first row starts the station detail screen, and its recorded intent is used
        // to build that screen.
        lines.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(StationDetailActivity.class.getName(), intent.getComponent().getClassName());

        StationDetailActivity detail = Robolectric.buildActivity(StationDetailActivity.class, intent).setup().get();
        final RecyclerView stations = detail.findViewById(R.id.rv_station_detail);
        until(() -> stations.getAdapter().getItemCount() == 3);
        // The line's name becomes the action bar title and a station name its subtitle.
        assertEquals("15路", detail.getSupportActionBar().getTitle());
        assertEquals("人民路与解放路交叉口", detail.getSupportActionBar().getSubtitle());
        // Weather in the drawer uncovers the tabs again.
        ((NavigationView) main.findViewById(R.id.nav)).getMenu().performIdentifierAction(R.id.nav_weather, 0);
        // Choosing weather must hide the bus page's fragment, found by its tag, rather than remove
        // it.
        ShadowLooper.idleMainLooper();
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("公交").isHidden());
    }

    @Test
    public void noLineNearbyShowsASnackbar() throws Exception {
        locateAt(39.9);
        MainTabActivity main = openFromDrawer(R.id.nav_bus);
        waitForSnackbar(main, "方圆一公里没有公交 -_- !");
    }

    @Test
    public void failedLineRequestOffersRetry() throws Exception {
        locateAt(10.0);
        MainTabActivity main = openFromDrawer(R.id.nav_bus);
        waitForSnackbar(main, "获取线路信息失败!");
        // The position is moved before the retry, so the retried request gets a working answer and
        // the list fills.
        locateAt(31.5);
        // The snackbar's action button is the retry.
        main.findViewById(com.google.android.material.R.id.snackbar_action).performClick();
        final RecyclerView lines = main.findViewById(R.id.rv_content);
        until(() -> lines.getAdapter().getItemCount() == 4);
    }

    @Test
    public void picturesPageListsGankPicturesAndPagesOn() throws Exception {
        MainTabActivity main = openFromDrawer(R.id.nav_girl);
        final RecyclerView gank = pictureList(main, 0);
        // runGirlService always returns true, so placing it first makes every check of the wait
        // run pending service starts before the pictures are counted.
        until(() -> runGirlService() && gank.getAdapter().getItemCount() == 2);

        ShadowLooper.idleMainLooper();
        // Scrolling far past the end asks for the next page, which adds one more picture.
        gank.scrollBy(0, 5000);
        until(() -> runGirlService() && gank.getAdapter().getItemCount() == 3);
    }

    @Test
    public void jiandanPicturesSkipGifs() throws Exception {
        MainTabActivity main = openFromDrawer(R.id.nav_girl);
        ((ViewPager) main.findViewById(R.id.view_pager)).setCurrentItem(1);
        // Idling after switching to the second page lets its fragment and list be created before
        // they are looked up.
        ShadowLooper.idleMainLooper();
        final RecyclerView jiandan = pictureList(main, 1);
        until(() -> runGirlService() && jiandan.getAdapter().getItemCount() == 2);
        // A short real pause, then another service run and idle, gives any late result time to
        // arrive; the count staying at two shows nothing more was added.
        Thread.sleep(300);
        runGirlService();
        ShadowLooper.idleMainLooper();
        assertEquals(2, jiandan.getAdapter().getItemCount());
    }

    @Test
    public void readingPageListsNewsRowsOfEachPictureCount() throws Exception {
        MainTabActivity main = openFromDrawer(R.id.nav_reading);
        final RecyclerView news = main.findViewById(R.id.rv_news);
        until(() -> news.getAdapter() != null);
        ShadowLooper.idleMainLooper();
        // Four news rows, one for each layout: no picture, one, two and three pictures.
        assertEquals(4, news.getAdapter().getItemCount());
        // Row i must contain the image views listed at index i; row 0 lists none.
        int[][] images = {{}, {R.id.img_iv}, {R.id.img_1_iv, R.id.img_2_iv}, {R.id.img_1_iv, R.id.img_2_iv, R.id.img_3_iv}};
        for (int i = 0; i < 4; i++) {
            View row = news.findViewHolderForAdapterPosition(i).itemView;
            for (int id : images[i]) {
                assertTrue("row " + i, row.findViewById(id) != null);
            }
            // A row lacks both kinds of first image view exactly when it expects no pictures,
            // which tells the picture-less row apart from the others.
            assertEquals(images[i].length == 0, row.findViewById(R.id.img_1_iv) == null && row.findViewById(R.id.img_iv) == null);
        }
        // Row 2 is the two-picture row, so this checks that its title reaches that layout too.
        assertEquals("地铁四号线南延段开通试运行", ((TextView) news.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.title_tv)).getText().toString());
    }

    private void locateAt(double latitude) {
        // The fix becomes the GPS provider's last known location; the longitude stays 120.3 in
        // every test.
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(latitude);
        fix.setLongitude(120.3);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
    }

    private MainTabActivity openFromDrawer(int item) {
        MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        ((NavigationView) main.findViewById(R.id.nav)).getMenu().performIdentifierAction(item, 0);
        // Idling lets the page chosen in the drawer be shown before the test reads it.
        ShadowLooper.idleMainLooper();
        // Stored in opened as well as returned, so tearDown can clean up after it.
        return opened = main;
    }

    private RecyclerView pictureList(MainTabActivity main, int tab) {
        ViewPager pager = main.findViewById(R.id.view_pager);
        // Asks the pager's adapter for the fragment at the given page and returns the picture list
        // in its view, so that view must already exist.
        return ((androidx.fragment.app.Fragment) pager.getAdapter().instantiateItem(pager, tab)).getView().findViewById(R.id.rv_girls);
    }

    /** Runs GirlService for every start the app asked for; the system would. */
    private boolean runGirlService() {
        Intent start;
        // Drains every recorded service start; starts of other services are discarded without
        // being run.
        while ((start = shadowOf(app).getNextStartedService()) != null) {
            if (GirlService.class.getName().equals(start.getComponent().getClassName())) {
                // Creates the service and delivers its start command with flags 0 and start ID 1.
                Robolectric.buildService(GirlService.class, start).create().startCommand(0, 1);
            }
        }
        return true;
    }

    private void waitForSnackbar(MainTabActivity main, String text) throws Exception {
        // Waits until the snackbar's text view exists and shows exactly the given text.
        until(() -> {
            TextView shown = main.findViewById(com.google.android.material.R.id.snackbar_text);
            return shown != null && text.equals(shown.getText().toString());
        });
    }
}
