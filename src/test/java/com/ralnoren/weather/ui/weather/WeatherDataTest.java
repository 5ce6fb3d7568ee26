/*
 * Checks how the weather tab fetches a stored city's weather from the stub weather service, saves
 * every part of it, and serves the saved data again within five minutes. Each test stores Shenzhen
 * with a chosen timestamp through storeShenzhen, builds its own copy of the service's answers with
 * weatherData, starts the stub server over it with serve, and opens the main screen. It then waits
 * with until for the stored or shown temperature. setUp marks the location dialog as answered so
 * only the stored city is shown, and tearDown destroys the activity and stops the server so
 * neither reaches the next test.
 */
package com.ralnoren.weather.ui.weather;

import static com.ralnoren.weather.Waits.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.ralnoren.weather.R;
import com.ralnoren.weather.http.api.weather.QWeatherManager;
import com.ralnoren.weather.model.weather.WeatherModelInfo;
import com.ralnoren.weather.model.weather.module.WeatherCityInfo;
import com.ralnoren.weather.model.weather.module.WeatherNowInfo;
import com.ralnoren.weather.ui.main.MainTabActivity;
import com.ralnoren.weather.util.PrefsUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.litepal.crud.DataSupport;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Stream;

import rx.observers.TestSubscriber;
import stubserver.StubWebServer;

/** The weather tab's data: fetched from the weather service, saved, and served from the cache for five minutes. */
@RunWith(RobolectricTestRunner.class)
public class WeatherDataTest {
    /**
     * The host folder the stub server maps requests to; every answer file lives under it.
     */
    private static final String HOST = "devapi.qweather.com";

    /**
     * A fresh folder per test, removed afterwards, holds that test's copy of the answers.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private StubWebServer server;
    /**
     * Null until a test opens the weather tab, which tearDown checks.
     */
    private ActivityController<MainTabActivity> main;

    @Before
    public void setUp() {
        // The location dialog was answered before; no location permission, so the stored city alone is shown.
        PrefsUtil.putPref(RuntimeEnvironment.getApplication(), "location_dialog", true);
    }

    @After
    public void tearDown() {
        if (main != null) main.pause().stop().destroy();
        if (server != null) server.stop();
    }

    /** A data folder holding the weather service's test answers, less the given files. */
    private File weatherData(String... leftOut) throws IOException {
        File data = folder.newFolder();
        Path from = new File("src/test/resources/server/" + HOST).toPath();
        try (Stream<Path> files = Files.walk(from)) {
            // Copies each regular file under the shared answers, keeping its path below the host
            // folder, so a test can edit or delete answers without touching the shared ones.
            for (Path file : (Iterable<Path>) files.filter(Files::isRegularFile)::iterator) {
                Path to = data.toPath().resolve(HOST).resolve(from.relativize(file).toString());
                Files.createDirectories(to.getParent());
                Files.copy(file, to);
            }
        }
        // Left-out paths are relative to the host folder; a path that does not exist makes
        // Files.delete throw and fails the test.
        for (String path : leftOut) Files.delete(data.toPath().resolve(HOST + "/" + path));
        return data;
    }

    private void serve(File data) throws IOException {
        // Stopping the running server first lets a test switch answers partway through, as the
        // reopen step does.
        if (server != null) server.stop();
        server = StubWebServer.start(data).useAsProxy();
    }

    /** A city the user added earlier, stored as CityWeatherFragment stores it: parent, then children. */
    private static void storeShenzhen(long timeStamp) {
        WeatherModelInfo model = new WeatherModelInfo();
        WeatherCityInfo city = new WeatherCityInfo();
        city.setCityId("101280601");
        city.setCity("深圳");
        city.setProvince("广东省");
        city.setLon("114.06");
        city.setLat("22.54");
        WeatherNowInfo now = new WeatherNowInfo();
        now.setTemperature("20");
        model.setCityInfo(city);
        model.setNowInfo(now);
        model.setIndex(0);
        // The timestamp decides freshness: 0 is always stale, while a time within the last five
        // minutes is served from the cache.
        model.setTimeStamp(timeStamp);
        model.save();
        city.save();
        now.save();
    }

    private static WeatherModelInfo stored() {
        // Loads the row with its children eagerly; exactly one row must exist at index 0.
        List<WeatherModelInfo> rows = DataSupport.where("index = 0").find(WeatherModelInfo.class, true);
        assertEquals(1, rows.size());
        return rows.get(0);
    }

    private void openWeatherTab() {
        main = Robolectric.buildActivity(MainTabActivity.class).setup();
    }

    private String shownTemperature() {
        TextView view = main.get().findViewById(R.id.temperature_view);
        return view.getText().toString();
    }

    private static boolean storedTemperatureIs(String temperature) {
        List<WeatherModelInfo> rows = DataSupport.where("index = 0").find(WeatherModelInfo.class, true);
        // Returns false instead of failing while the row or its current weather is still missing,
        // so until can poll it.
        return rows.size() == 1 && rows.get(0).getNowInfo() != null && temperature.equals(rows.get(0).getNowInfo().getTemperature());
    }

    @Test
    public void staleCityIsFetchedSavedWholeAndShownFromTheCacheOnReopen() throws Exception {
        storeShenzhen(0);
        serve(weatherData());
        openWeatherTab();
        // The stub's temperature of 29 replacing the stored 20 shows that the fetched weather was
        // saved.
        until(() -> storedTemperatureIs("29"));

        WeatherModelInfo model = stored();
        assertEquals("101280601", model.getCityInfo().getCityId());
        assertEquals("深圳", model.getCityInfo().getCity());
        assertEquals("多云", model.getNowInfo().getHourlyText());
        assertEquals("42", model.getAirInfo().getAqi());
        assertEquals("未来两小时有小雨，出门记得带伞", model.getMinutelyInfo().getSummary());
        assertEquals(2, model.getIndicesInfo().size());
        assertEquals(3, model.getHoulyInfos().size());
        assertEquals("2025-06-01T09:00+0800", model.getHoulyInfos().get(0).getDate());
        assertEquals(3, model.getDailyInfos().size());
        assertEquals("05:40", model.getDailyInfos().get(0).getSunRise());
        assertEquals("黄色", model.getWarringInfos().get(0).getLevel());
        // The timestamp is reset at save time, so it must lie within a minute of now.
        assertTrue(System.currentTimeMillis() - model.getTimeStamp() < 60000);

        // Reopened with the service gone: the city saved a moment ago is shown without a failure.
        main.pause().stop().destroy();
        // An empty folder leaves the service with no answers, so the shown weather can only come
        // from the cache.
        serve(folder.newFolder());
        openWeatherTab();
        until(() -> "29°".equals(shownTemperature()));
        // No failure toast shows that the fresh row needed no request.
        assertFalse(ShadowToast.showedToast("加载失败"));
        assertEquals("黄色", stored().getWarringInfos().get(0).getLevel());
    }

    @Test
    public void cityOlderThanFiveMinutesIsAskedForAgain() throws Exception {
        // Six minutes is past the five-minute limit, so the tab asks again; with no answers it
        // fails and keeps showing the stored 20.
        storeShenzhen(System.currentTimeMillis() - 6 * 60 * 1000);
        serve(folder.newFolder());
        openWeatherTab();
        until(() -> ShadowToast.showedToast("加载失败"));
        assertEquals("20°", shownTemperature());
        assertTrue(storedTemperatureIs("20"));
    }

    @Test
    public void cityTheServiceNoLongerFindsKeepsItsCacheAndReportsTheFailure() throws Exception {
        storeShenzhen(0);
        File data = weatherData();
        // An empty location list for the stored position's lookup means the service no longer
        // finds the city.
        Files.write(data.toPath().resolve(HOST + "/v2/city/lookup@location=114.06,22.54.json"),
                "{\"code\": \"200\", \"location\": []}".getBytes("UTF-8"));
        serve(data);
        openWeatherTab();
        until(() -> ShadowToast.showedToast("加载失败"));
        assertEquals("20°", shownTemperature());

        // the located place's lookup, as page 0 makes it, ends with no city
        TestSubscriber<ArrayList<WeatherCityInfo>> located = new TestSubscriber<>();
        // Calls the same lookup directly to show that its stream completes without emitting a
        // value rather than failing.
        QWeatherManager.getInstance().getGeoCityLookupForUpdate(RuntimeEnvironment.getApplication(), "114.06,22.54", new ArrayList<>())
                .subscribe(located);
        until(() -> located.getCompletions() == 1);
        located.assertNoValues();
    }

    @Test
    public void airQualityFailureStillSavesTheRestOfTheWeather() throws Exception {
        storeShenzhen(0);
        // Only the air quality answer is removed, so every other part must still be saved.
        serve(weatherData("v7/air/now.json"));
        openWeatherTab();
        until(() -> storedTemperatureIs("29"));
        WeatherModelInfo model = stored();
        // The air part is left null instead of holding back the rest.
        assertNull(model.getAirInfo());
        assertEquals(3, model.getDailyInfos().size());
        assertEquals("黄色", model.getWarringInfos().get(0).getLevel());
    }
}
