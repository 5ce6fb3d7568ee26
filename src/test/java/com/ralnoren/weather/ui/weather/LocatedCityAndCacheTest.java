/*
 * Checks the city picker's location by IP, and how weather rows stored through LitePal's
 * DataSupport are replaced or kept when the main screen refreshes them. Each test starts a stub
 * web server as proxy over the shared data folder, an empty one, or a hand-written one, so
 * requests succeed, fail, or get chosen answers; stopServer stops it afterwards. The cache tests
 * store a stale city with storeStaleCity, open the main screen, wait with until for the refresh to
 * end, and then query the stored rows. button finds a Button by its label anywhere in a view tree,
 * and json reads the stub's own answer file to compare against.
 */
package com.ralnoren.weather.ui.weather;

import static com.ralnoren.weather.Waits.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ralnoren.weather.model.weather.WeatherModelInfo;
import com.ralnoren.weather.model.weather.module.WeatherCityInfo;
import com.ralnoren.weather.model.weather.module.WeatherDailyInfo;
import com.ralnoren.weather.model.weather.module.WeatherNowInfo;
import com.ralnoren.weather.ui.main.MainTabActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.crud.DataSupport;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileReader;
import java.nio.file.Files;
import java.util.List;

import stubserver.StubWebServer;

/** The city picker's IP location, and the weather cache as the weather tab saves and loads it. */
@RunWith(RobolectricTestRunner.class)
public class LocatedCityAndCacheTest {
    /**
     * Folder of canned answers that the stub server serves and json reads directly.
     */
    private static final String DATA = "src/test/resources/server";
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Started inside each test because tests serve different folders; every test starts one before
     * stopServer runs.
     */
    private StubWebServer server;

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void pickerLocatesByIpAndReturnsTheLocatedCity() throws Exception {
        server = StubWebServer.start(new File(DATA)).useAsProxy();
        CityChooseActivity chooser = Robolectric.buildActivity(CityChooseActivity.class).setup().get();
        // The picker shows as a dialog, so its buttons are searched from the dialog window's decor
        // view.
        View picker = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // ip-api.com answers "Wuhan", matched by its English name in the city list
        until(() -> button(picker, "武汉") != null);
        button(picker, "武汉").performClick();
        // Picking the located city ends the chooser with RESULT_OK and a result intent carrying
        // its name and city code.
        assertEquals(Activity.RESULT_OK, shadowOf(chooser).getResultCode());
        Intent result = shadowOf(chooser).getResultIntent();
        assertEquals("武汉", result.getStringExtra("name"));
        assertEquals("101200101", result.getStringExtra("code"));
    }

    @Test
    public void pickerSaysSoWhenTheIpLookupFails() throws Exception {
        // An empty temporary folder leaves every request unanswered, so the IP lookup fails and
        // the picker offers a retry button.
        server = StubWebServer.start(Files.createTempDirectory("none").toFile()).useAsProxy();
        Robolectric.buildActivity(CityChooseActivity.class).setup();
        View picker = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        until(() -> button(picker, "定位失败，点击重试") != null);
    }

    @Test
    public void refetchedWeatherReplacesTheStaleCacheWithoutLeftovers() throws Exception {
        server = StubWebServer.start(new File(DATA)).useAsProxy();
        storeStaleCity();
        // first run: the location dialog waits, the stored page refreshes itself
        Robolectric.buildActivity(MainTabActivity.class).setup();
        // The test waits until the app has sent its update broadcast, and only then reads the
        // database.
        until(() -> shadowOf(app).getBroadcastIntents().stream().anyMatch(i -> "com.ralnoren.weather_update".equals(i.getAction())));

        // the SQL keyword column "index" is queried as the app writes it
        WeatherModelInfo info = DataSupport.where("index = 0").find(WeatherModelInfo.class, true).get(0);
        JsonArray days = json("v7/weather/15d").getAsJsonArray("daily");
        // The stored city must hold as many days as the stub's daily answer, each with the same
        // date in the same order.
        assertEquals(days.size(), info.getDailyInfos().size());
        for (int i = 0; i < days.size(); i++) {
            assertEquals(days.get(i).getAsJsonObject().get("fxDate").getAsString(), info.getDailyInfos().get(i).getDate());
        }
        // the stale row's children went with it
        assertEquals(days.size(), DataSupport.where("id > 0").find(WeatherDailyInfo.class, false).size());
        assertEquals(1, DataSupport.where("id > 0").find(WeatherCityInfo.class, false).size());
        assertEquals(1, DataSupport.where("id > 0").find(WeatherNowInfo.class, false).size());
    }

    @Test
    public void cityTheServiceCannotFindKeepsItsCachedWeather() throws Exception {
        File data = Files.createTempDirectory("server").toFile();
        // The folder holds only this lookup answer, and its code is 404, so the refresh cannot
        // find the stored city.
        File lookup = new File(data, "devapi.qweather.com/v2/city/lookup.json");
        lookup.getParentFile().mkdirs();
        Files.write(lookup.toPath(), "{\"code\":\"404\"}".getBytes("UTF-8"));
        server = StubWebServer.start(data).useAsProxy();
        storeStaleCity();
        Robolectric.buildActivity(MainTabActivity.class).setup();
        // The failure is reported as a toast, and the cached row is read only after that.
        until(() -> "加载失败".equals(ShadowToast.getTextOfLatestToast()));

        List<WeatherModelInfo> rows = DataSupport.where("index = 0").find(WeatherModelInfo.class, true);
        assertEquals(1, rows.size());
        // The values written by storeStaleCity survive unchanged.
        assertEquals("深圳", rows.get(0).getCityInfo().getCity());
        assertEquals("1", rows.get(0).getNowInfo().getTemperature());
    }

    /** Stored like CityWeatherFragment stores it: the parent first, then its children. */
    private static void storeStaleCity() {
        WeatherModelInfo info = new WeatherModelInfo();
        WeatherCityInfo city = new WeatherCityInfo();
        city.setCity("深圳");
        city.setProvince("广东省");
        city.setLon("114.06");
        city.setLat("22.54");
        WeatherNowInfo now = new WeatherNowInfo();
        now.setTemperature("1");
        info.setCityInfo(city);
        info.setNowInfo(now);
        info.setIndex(0);
        // A timestamp of 0 makes the row as old as it can be, so opening the main screen treats it
        // as stale and fetches again.
        info.setTimeStamp(0);
        // assertTrue fails the test right here if the parent row was not written.
        assertTrue(info.save());
        city.save();
        now.save();
    }

    private static JsonObject json(String path) throws Exception {
        try (FileReader in = new FileReader(DATA + "/devapi.qweather.com/" + path + ".json")) {
            // Parses a stub answer file under the weather host folder, given its path without the
            // .json ending.
            return JsonParser.parseReader(in).getAsJsonObject();
        }
    }

    private static Button button(View view, String label) {
        // Depth-first search that returns the first Button whose text equals the label exactly, or
        // null when none does.
        if (view instanceof Button && label.equals(((Button) view).getText().toString())) {
            return (Button) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                Button found = button(((ViewGroup) view).getChildAt(i), label);
                if (found != null) return found;
            }
        }
        return null;
    }
}
