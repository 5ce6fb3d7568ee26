/*
 * Drives MainTabActivity, its weather tab, the city manager, the city picker and the living-index
 * widget under Robolectric, with a StubWebServer answering network calls from files in a data
 * folder that is laid out by host name. Most tests first start a server with serve, and may save
 * cities with storeCity or set prefs. They then open the activity and wait with until for the
 * pages to show the expected texts, because the answers arrive on background threads. The helpers
 * find the WeatherFragment among the activity's fragments and read texts off the pager's
 * CityWeatherFragment pages, so openWeatherTab must run before any of them. stopServer lets queued
 * work drain for about a second before stopping the server.
 */
package com.ralnoren.weather.ui.weather;

import static com.ralnoren.weather.Waits.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.GradientDrawable;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.ralnoren.weather.R;
import com.ralnoren.weather.model.weather.WeatherModelInfo;
import com.ralnoren.weather.model.weather.module.WeatherCityInfo;
import com.ralnoren.weather.model.weather.module.WeatherIndicesInfo;
import com.ralnoren.weather.model.weather.module.WeatherNowInfo;
import com.ralnoren.weather.service.WeatherNotificationService;
import com.ralnoren.weather.ui.main.MainTabActivity;
import com.ralnoren.weather.util.CityRepository;
import com.ralnoren.weather.util.PrefsUtil;
import com.ralnoren.weather.widgets.WeatherLivingIndex.WeatherLivingIndexLayout;
import com.ralnoren.weather.widgets.dialog.LocationDialog;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowService;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Stream;

import stubserver.StubWebServer;

/** Weather tab, location dialog and city management, driven as a user drives them. */
@RunWith(RobolectricTestRunner.class)
public class WeatherTabTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Set by serve; it stays null in tests that never start a server, which stopServer allows for.
     */
    private StubWebServer server;
    /**
     * Set by openWeatherTab; weather(), pages(), page() and text() all read through it.
     */
    private MainTabActivity main;

    @After
    public void stopServer() throws Exception {
        // let late background answers land in this test, not in the next one
        settle();
        if (server != null) server.stop();
    }

    /** Lets the main looper and the background answers run for a second. */
    private static void settle() throws InterruptedException {
        // Twenty rounds of idling plus a 50 ms sleep come to about one second. The sleep gives
        // worker threads time to post their results, and the next idle runs those results on the
        // main looper.
        for (int i = 0; i < 20; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
    }

    private void serve(File data) throws IOException {
        // The server is kept in the field so that stopServer can stop it after the test.
        server = StubWebServer.start(data).useAsProxy();
    }

    private void openWeatherTab() {
        // setup() takes the activity through create, start and resume, so the tab fragments exist.
        // Idling the main looper then runs the work they posted.
        main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
    }

    private WeatherFragment weather() {
        // Searches the attached fragments instead of using a tag or id, and fails the test with an
        // AssertionError when no WeatherFragment is attached.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof WeatherFragment) return (WeatherFragment) f;
        }
        throw new AssertionError("no weather tab");
    }

    private ViewPager pages() {
        return weather().getView().findViewById(R.id.viewpager);
    }

    private CityWeatherFragment page(int i) {
        // Relies on the pager adapter being a FragmentStatePagerAdapter whose getItem returns the
        // page fragment for position i, because text() reads that fragment's view.
        return (CityWeatherFragment) ((androidx.fragment.app.FragmentStatePagerAdapter) pages().getAdapter()).getItem(i);
    }

    private String text(int page, int id) {
        // The view with this id must be a TextView; its text is turned into a String so it can be
        // compared with equals.
        return ((TextView) page(page).getView().findViewById(id)).getText().toString();
    }

    /**
     * Saves one city together with its current weather, so the tab starts from stored data. Every
     * city gets the same coordinates and weather and a fresh time stamp; only the name, province,
     * GPS address and wind scale differ. The index orders the pages: index 0 is read as page 0 and
     * index 1 as page 1. The model is returned so a test can change it and save it again.
     */
    private static WeatherModelInfo storeCity(int index, String city, String province, String address, String windScale) {
        WeatherModelInfo info = new WeatherModelInfo();
        WeatherCityInfo cityInfo = new WeatherCityInfo();
        cityInfo.setCity(city);
        cityInfo.setProvince(province);
        cityInfo.setLon("114.06");
        cityInfo.setLat("22.54");
        cityInfo.setBaiduGPSAddress(address);
        WeatherNowInfo now = new WeatherNowInfo();
        now.setTemperature("25");
        now.setHourlyText("晴");
        now.setHourlyCode("100");
        now.setWindDirection("北风");
        now.setWindScale(windScale);
        now.setHumidity("40");
        info.setCityInfo(cityInfo);
        info.setNowInfo(now);
        info.setIndex(index);
        // A time stamp of now counts as fresh weather. The stale-city test moves it six minutes
        // back so that the page fetches again.
        info.setTimeStamp(System.currentTimeMillis());
        info.save();
        cityInfo.save();
        now.save();
        return info;
    }

    private AlertDialog locationDialog() {
        // The dialog fragment is looked up by the tag "1". Tests wait for a non-null result before
        // pressing its buttons.
        LocationDialog dialog = (LocationDialog) main.getSupportFragmentManager().findFragmentByTag("1");
        return (AlertDialog) dialog.getDialog();
    }

    @Test
    public void firstRunShowsOneEmptyPageAndAsksForLocation() throws Exception {
        serve(new File("src/test/resources/server"));
        openWeatherTab();
        until(() -> pages().getAdapter().getCount() == 1);
        // With no stored city, the single page shows 未知 in place of a temperature.
        assertEquals("未知", text(0, R.id.temperature_view));
        assertTrue(locationDialog().isShowing());
    }

    /** A first run: the user denies location, and the IP position's city is drawn. */
    private void openWeatherTabAndDenyLocation() throws Exception {
        serve(new File("src/test/resources/server"));
        openWeatherTab();
        until(() -> locationDialog() != null);
        // The negative button is the user's denial. The city then comes from the IP lookup that
        // the resource files answer, and that city's weather reads 29°.
        locationDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        until(() -> text(0, R.id.temperature_view).equals("29°"));
    }

    @Test
    public void denyingLocationLocatesByIpAndDrawsTheFetchedCity() throws Exception {
        openWeatherTabAndDenyLocation();
        View page = page(0).getView();
        assertEquals("东南风   3-4级", text(0, R.id.wind_text));
        GradientDrawable aqi = (GradientDrawable) page.findViewById(R.id.aqi_text_back).getBackground();
        // The AQI badge's background colour must equal CityRepository's colour for an AQI of 42.
        assertEquals(CityRepository.getAqiColor(42), aqi.getColor().getDefaultColor());
        assertTrue(text(0, R.id.warning_marquee).startsWith("1.深圳市气象台发布暴雨黄色预警"));
        assertEquals(View.VISIBLE, page.findViewById(R.id.warning_container).getVisibility());
        for (int chart : new int[]{R.id.weather_hourly, R.id.weather_day}) {
            View view = page.findViewById(chart);
            // Each chart is measured with an unspecified width and an exact height of 100 px. A
            // positive measured width is what the test takes as a sign that the chart was filled.
            view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
            assertTrue(view.getMeasuredWidth() > 0);
        }
        assertEquals("深圳", pages().getAdapter().getPageTitle(0));
        // the sun arc's wind line: the speed in km/h, then the direction
        View astro = page.findViewById(R.id.weather_astro);
        // The astro view is measured and laid out at 1000 by 400 before it is drawn, because an
        // unlaid view has zero size. The shadow canvas records every drawText call, and the drawn
        // strings are collected from that record.
        astro.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        astro.layout(0, 0, 1000, 400);
        Canvas canvas = new Canvas(Bitmap.createBitmap(1000, 400, Bitmap.Config.ARGB_8888));
        astro.draw(canvas);
        List<String> drawn = new ArrayList<>();
        for (int i = 0; i < shadowOf(canvas).getTextHistoryCount(); i++) {
            drawn.add(shadowOf(canvas).getDrawnTextEvent(i).text);
        }
        // The list of drawn texts serves as the failure message, so a mismatch shows everything
        // that was drawn.
        assertTrue(drawn.toString(), drawn.contains("15km/h 东南风"));
    }

    @Test
    public void weatherTabComesBackWithItsCityAfterTheOtherTabs() throws Exception {
        openWeatherTabAndDenyLocation();
        // calendar, news, video: two tabs away the pager tears the weather tab's view down
        for (int[] away : new int[][]{{1, 2, 3}, {2}, {3}}) {
            for (int tab : away) {
                tapTabAndSettle(tab);
            }
            tapTabAndSettle(0);
            // The test waits instead of asserting at once, because the page may be rebuilt and
            // redrawn after the tab returns.
            until(() -> text(0, R.id.temperature_view).equals("29°"));
            assertEquals("深圳", pages().getAdapter().getPageTitle(0));
        }
    }

    private void tapTabAndSettle(int index) throws Exception {
        ((android.view.ViewGroup) main.findViewById(R.id.bar)).getChildAt(index).performClick();
        settle();
    }

    @Test
    public void allowingLocationLocatesByGps() throws Exception {
        // the IP service finds no city here (an IP failure would end the merged location stream first)
        Path data = Files.createTempDirectory("server");
        Path from = Paths.get("src/test/resources/server");
        // The copy keeps each file's path relative to the resource folder, so the host folders
        // stay as they were. Parent folders are created first because Files.copy does not create
        // them. Files whose names begin with 20-1 are skipped so that the error answer written
        // next takes their place.
        try (Stream<Path> files = Files.walk(from)) {
            // Casting files::iterator to Iterable lets a for-each loop walk the stream, and the
            // try-with-resources closes it.
            for (Path p : (Iterable<Path>) files::iterator) {
                if (Files.isRegularFile(p) && !p.getFileName().toString().startsWith("20-1")) {
                    Files.createDirectories(data.resolve(from.relativize(p)).getParent());
                    Files.copy(p, data.resolve(from.relativize(p)));
                }
            }
        }
        Files.write(data.resolve("route.showapi.com/20-1.json"),
                "{\"showapi_res_error\": \"no such ip\", \"showapi_res_body\": {}}".getBytes("UTF-8"));
        serve(data.toFile());
        // the location singleton outlives a test's application: start it afresh on this one
        java.lang.reflect.Field instance = com.ralnoren.weather.location.LocationManager.class.getDeclaredField("instance");
        // Setting the private static field to null through reflection makes the next use build a
        // new instance on this test's application.
        instance.setAccessible(true);
        instance.set(null, null);
        openWeatherTab();
        until(() -> locationDialog() != null);
        locationDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        // The activity asked for location with request code 1001, and the test delivers the
        // permission result under that same code.
        assertEquals(1001, shadowOf(main).getLastRequestedPermission().requestCode);

        String[] asked = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
        // The permissions are granted on the shadow application before the result is delivered, so
        // any check made after the result sees them as granted.
        shadowOf(app).grantPermissions(asked);
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE); // LocationRequester asks for it too
        // The fix becomes the GPS provider's last known location, which the stub LocationClient
        // reads first when GPS is turned on. Its coordinates are the same ones storeCity uses.
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(22.54);
        fix.setLongitude(114.06);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        // The result is delivered straight to the activity, with both permissions granted, the way
        // the system would deliver it after the user agrees.
        main.onRequestPermissionsResult(1001, asked,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        // only the GPS fix can locate here; the server answers its "lon,lat" with 深圳
        until(() -> "深圳".equals(pages().getAdapter().getPageTitle(0)) && text(0, R.id.temperature_view).equals("29°"));
    }

    @Test
    public void storedCitiesBecomePagesTitledByTheirGpsAddress() throws Exception {
        // Set before the activity opens so the tab reads it on start. This test never touches the
        // location dialog.
        PrefsUtil.putPref(app, "location_dialog", true);
        storeCity(0, "深圳", "广东省", "深圳市南山区", "微风");
        storeCity(1, "广州", "广东省", "广东省广州市天河区", "3");
        serve(new File("src/test/resources/server"));
        openWeatherTab();
        // The wind text joins direction and scale with three spaces. A numeric scale gets 级 added,
        // so 3 shows as 3级 and 3-4 as 3-4级, while 微风 stays as it is.
        until(() -> text(0, R.id.wind_text).equals("北风   微风"));
        // no province marker: the whole address
        assertEquals("深圳市南山区", pages().getAdapter().getPageTitle(0));
        assertEquals(2, pages().getAdapter().getCount());
        // Moving to page 1 makes the pager create that page so its weather is drawn.
        pages().setCurrentItem(1);
        until(() -> text(1, R.id.wind_text).equals("北风   3级"));
        // the part after the province marker
        assertEquals("广州市天河区", pages().getAdapter().getPageTitle(1));
    }

    @Test
    public void cityAddedInTheManagerGetsItsPage() throws Exception {
        PrefsUtil.putPref(app, "location_dialog", true);
        storeCity(0, "深圳", "广东省", "", "3-4");
        serve(new File("src/test/resources/server"));
        openWeatherTab();
        until(() -> pages().getAdapter().getCount() == 1);
        weather().getView().findViewById(R.id.management_btn).performClick();
        // Robolectric does not start launched activities by itself. The test therefore builds the
        // manager from the captured intent and later hands its result back to main with
        // receiveResult.
        Intent toManager = shadowOf(main).getNextStartedActivityForResult().intent;
        CityManageActivity manager = Robolectric.buildActivity(CityManageActivity.class, toManager).setup().get();
        RecyclerView cards = manager.findViewById(R.id.city_list);
        assertEquals(1, cards.getAdapter().getItemCount());

        manager.findViewById(R.id.add_city_btn).performClick();
        Intent toPicker = shadowOf(manager).getNextStartedActivityForResult().intent;
        CityChooseActivity chooser = Robolectric.buildActivity(CityChooseActivity.class, toPicker).setup().get();
        // The picker lists its cities in a dialog, and the 北京 button is found by its label in the
        // dialog's view tree.
        button(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "北京").performClick();
        assertTrue(chooser.isFinishing());
        // The chooser's result intent is passed to the manager as the result of the pick request.
        shadowOf(manager).receiveResult(toPicker, Activity.RESULT_OK, shadowOf(chooser).getResultIntent());
        until(() -> cards.getAdapter().getItemCount() == 2);

        // measure(0, 0) leaves both dimensions unspecified. The layout then gives the list 1000 by
        // 2000 px so both cards get holders. Without a layout, findViewHolderForAdapterPosition
        // would return null.
        cards.measure(0, 0);
        cards.layout(0, 0, 1000, 2000);
        // Clicking the second card finishes the manager with a result. Handed back to main, that
        // result adds a second page and moves to it.
        cards.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertTrue(manager.isFinishing());
        shadowOf(main).receiveResult(toManager, shadowOf(manager).getResultCode(), shadowOf(manager).getResultIntent());
        until(() -> pages().getAdapter().getCount() == 2 && pages().getCurrentItem() == 1);
        assertEquals("北京", pages().getAdapter().getPageTitle(1));
        // the picked city had no weather yet: its first visit shows what was fetched
        until(() -> text(1, R.id.temperature_view).equals("29°"));
    }

    @Test
    public void staleCityShowsTheFetchedWeatherAsTheNotificationDoes() throws Exception {
        WeatherModelInfo stale = storeCity(0, "深圳", "广东省", "", "3");
        // Moving the time stamp six minutes back makes the stored weather stale. The page and the
        // notification must show the fetched 29° and 多云, not the stored 25 and 晴.
        stale.setTimeStamp(System.currentTimeMillis() - 6 * 60 * 1000);
        stale.save();
        serve(new File("src/test/resources/server"));
        // The service is created before the tab opens. Its last foreground notification's
        // RemoteViews are inflated into a FrameLayout so the temperature field can be read.
        ShadowService notification = shadowOf(Robolectric.buildService(WeatherNotificationService.class).create().get());
        // the location dialog stays unanswered: only the page's own load runs
        openWeatherTab();
        until(() -> "29℃".equals(((TextView) notification.getLastForegroundNotification().contentView
                .apply(app, new FrameLayout(app)).findViewById(R.id.content_temp)).getText().toString()));
        assertEquals("29°", text(0, R.id.temperature_view));
        assertEquals("多云", text(0, R.id.weather_text));
    }

    /**
     * Searches the view tree depth-first for the first Button whose text equals label. It returns
     * null when there is none, which lets until wait for the button to appear.
     */
    private static Button button(View view, String label) {
        if (view instanceof Button && label.equals(((Button) view).getText().toString())) {
            return (Button) view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                Button found = button(group.getChildAt(i), label);
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void cityPickerTellsTheUserWhenTheIpCityIsNotInTheList() throws Exception {
        // The fresh data folder holds only ip-api.com/json.json, which reports success for a city
        // named Atlantis at 0,0. No other file is served from this folder.
        Path data = Files.createTempDirectory("server");
        Files.createDirectories(data.resolve("ip-api.com"));
        Files.write(data.resolve("ip-api.com/json.json"),
                "{\"status\": \"success\", \"city\": \"Atlantis\", \"lat\": 0, \"lon\": 0}".getBytes("UTF-8"));
        serve(data.toFile());
        // The picker is built without an intent and shows its dialog during setup.
        Robolectric.buildActivity(CityChooseActivity.class).setup();
        View picker = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // The retry label appears once the picker finds that the IP city is not in its list.
        until(() -> button(picker, "定位失败，点击重试") != null);
    }

    @Test
    public void onlyTheFirstCityCardCarriesTheLocationMarkWhileScrolling() {
        for (int i = 0; i < 12; i++) {
            storeCity(i, "城市" + i, "广东省", "", "3");
        }
        CityManageActivity manager = Robolectric.buildActivity(CityManageActivity.class).setup().get();
        RecyclerView cards = manager.findViewById(R.id.city_list);
        cards.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
        cards.layout(0, 0, 1000, 600);
        // Forty scroll steps of 60 px move the list 2400 px in all. After each step, every card
        // bound to a position other than 0 must have no right-hand compound drawable (index 2 of
        // getCompoundDrawables), so recycled cards must lose the mark.
        for (int step = 0; step < 40; step++) {
            cards.scrollBy(0, 60);
            for (int i = 0; i < cards.getChildCount(); i++) {
                View card = cards.getChildAt(i);
                if (cards.getChildViewHolder(card).getAdapterPosition() != 0) {
                    assertNull(((TextView) card.findViewById(R.id.tv_location_city)).getCompoundDrawables()[2]);
                }
            }
        }
    }

    @Test
    public void livingIndexPagesLeaveThePagerWhenSwipedAway() {
        WeatherLivingIndexLayout layout = new WeatherLivingIndexLayout(app);
        List<WeatherIndicesInfo> indices = new ArrayList<>();
        for (int i = 0; i < 19; i++) {
            WeatherIndicesInfo index = new WeatherIndicesInfo();
            // The types run from 1 to 16 through i % 16 + 1, so the 19 indices give types 1 to 16
            // and then 1 to 3.
            index.setType(String.valueOf(i % 16 + 1));
            indices.add(index);
        }
        // Setting the layout as an activity's content attaches it to a window.
        Robolectric.buildActivity(Activity.class).setup().get().setContentView(layout);
        layout.setWeatherLivingModels(indices);
        ViewPager pager = layout.findViewById(R.id.weather_living_index_viewpager);
        // The pager moves out to page 3 and back to page 0 without smooth scrolling. A measure and
        // a layout follow each move so the pager adds and removes page views.
        for (int page : new int[]{0, 1, 2, 3, 2, 1, 0}) {
            pager.setCurrentItem(page, false);
            layout.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
            layout.layout(0, 0, 1000, 600);
        }
        // Back on page 0, a ViewPager with its default offscreen limit of 1 keeps only page 0 and
        // its neighbour. Any pages that were swiped away must be gone, which leaves 2 children.
        assertEquals(2, pager.getChildCount());
    }

    @Test
    public void aqiColourBandsAreInclusiveAtTheTop() {
        // Each row holds the low end, the high end and the colour of one band. Both ends must map
        // to that band's colour, so 50 and 51 fall in different bands.
        int[][] bands = {{0, 50, 0xff54c008}, {51, 100, 0xffeed91d}, {101, 150, 0xfff39812},
                {151, 200, 0xfffc072b}, {201, 300, 0xffd707fc}, {301, 500, 0xff8a0707}};
        for (int[] band : bands) {
            assertEquals(band[2], CityRepository.getAqiColor(band[0]));
            assertEquals(band[2], CityRepository.getAqiColor(band[1]));
        }
    }
}
