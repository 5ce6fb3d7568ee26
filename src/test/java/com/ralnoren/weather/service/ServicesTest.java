/*
 * Runs the notification service, the floating clock service and the widget provider as the app
 * would, under Robolectric, and checks what each shows. The cache helper writes the index-0
 * weather rows the notification and widget read, its timestamp setting their age, and the text
 * helpers read TextViews out of notifications and widget views. Waits.until polls for asynchronous
 * results; only the widget tests start a web server, which stopServer shuts after each test.
 */
package com.ralnoren.weather.service;

import static com.ralnoren.weather.Waits.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralnoren.weather.R;
import com.ralnoren.weather.model.weather.WeatherModelInfo;
import com.ralnoren.weather.model.weather.module.WeatherCityInfo;
import com.ralnoren.weather.model.weather.module.WeatherDailyInfo;
import com.ralnoren.weather.model.weather.module.WeatherNowInfo;
import com.ralnoren.weather.ui.activity.FloatTimeActivity;
import com.ralnoren.weather.widgets.provider.SimpleWidgetProvider;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.crud.DataSupport;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowService;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;

import stubserver.StubWebServer;

/** The weather notification, the floating clock and the home-screen widget, started as a user starts them. */
@RunWith(RobolectricTestRunner.class)
public class ServicesTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * JUnit makes a new instance per test, so this stays null for tests that start no server and
     * stopServer skips them.
     */
    private StubWebServer server;

    @After
    public void stopServer() {
        if (server != null) server.stop();
    }

    @Test
    // Glide serves the icon from memory or, once the garbage collector has dropped its copy there, from its
    // disk cache; only native graphics reads that copy back as the asset (legacy graphics gives RGB_565)
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void notificationShowsTheCachedWeatherAfterAnUpdateAndGoesOnStop() throws Exception {
        long time = System.currentTimeMillis();
        cache("深圳", "20", time);
        // as the main screen starts it when notifications are on
        ServiceController<WeatherNotificationService> controller = Robolectric.buildService(WeatherNotificationService.class).create();
        ShadowService service = shadowOf(controller.get());
        // text gives null while no foreground notification exists, so the condition is simply
        // false until the service posts one.
        until(() -> "深圳".equals(text(service.getLastForegroundNotification(), R.id.content_title)));

        // the weather page cached another city and says so
        cache("武汉", "25", time);
        // After the cache changes, this broadcast must make the service show the new city.
        app.sendBroadcast(new Intent("com.ralnoren.weather_update"));
        until(() -> "武汉".equals(text(service.getLastForegroundNotification(), R.id.content_title)));
        Notification shown = service.getLastForegroundNotification();
        assertEquals("25℃", text(shown, R.id.content_temp));
        // 15 and 25 are the min and max of the single daily row that cache writes.
        assertEquals("15℃~25℃", text(shown, R.id.range_label));
        assertEquals(new SimpleDateFormat("HH:mm").format(new Date(time)) + "发布", text(shown, R.id.content_describe));
        // the large icon: the picture of weather code 100 from the assets, through Glide
        Bitmap clear = BitmapFactory.decodeStream(app.getAssets().open("weather_icon/clear.png"));
        // The icon loads asynchronously, hence the wait; the RemoteViews are inflated into a
        // throwaway FrameLayout to reach the ImageView, and sameAs compares pixels with the
        // asset's.
        until(() -> clear.sameAs(((BitmapDrawable) ((ImageView) service.getLastForegroundNotification().contentView
                .apply(app, new FrameLayout(app)).findViewById(R.id.content_image)).getDrawable()).getBitmap()));

        app.sendBroadcast(new Intent("com.ralnoren.weather_stop"));
        // The stop broadcast is handled on the main looper, so it is idled before checking that
        // the service stopped itself and removed its notification.
        ShadowLooper.idleMainLooper();
        assertTrue(service.isStoppedBySelf());
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertTrue(shadowOf(manager).getAllNotifications().isEmpty());
        // The update receiver is expected gone only after onDestroy.
        controller.destroy();
        assertTrue(shadowOf(app).getRegisteredReceivers().stream()
                .noneMatch(r -> r.getIntentFilter().hasAction("com.ralnoren.weather_update")));
    }

    @Test
    public void floatingClockShowsTheChosenFormatAndStopsOnBroadcast() throws Exception {
        FloatTimeActivity settings = Robolectric.buildActivity(FloatTimeActivity.class).setup().get();
        settings.findViewById(R.id.second_btn).performClick();
        settings.findViewById(R.id.option2).performClick();
        // Overlay permission is granted before pressing start, as the clock is added as a window
        // through the window manager.
        ShadowSettings.setCanDrawOverlays(true);
        ArrayList<View> found = new ArrayList<>();
        // The start button is found by its string, taking the first view with that text.
        settings.getWindow().getDecorView().findViewsWithText(found, settings.getString(R.string.float_time_start), View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
        // Robolectric records started services without running them; the intent the activity
        // started is taken here to build, create and start the service.
        ServiceController<FloatingButtonService> controller = Robolectric.buildService(FloatingButtonService.class,
                shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
        assertTrue(FloatingButtonService.isRunning);
        ShadowWindowManagerImpl windows = Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE));
        Button clock = (Button) windows.getViews().stream().filter(v -> v instanceof Button).findFirst().get();
        // "mm:ss:SSS", ticking every 100 ms
        until(() -> clock.getText().toString().matches("\\d\\d:\\d\\d:\\d\\d\\d"));
        String first = clock.getText().toString();
        // A second wait for changed text shows the clock is ticking, not just set once.
        until(() -> !clock.getText().toString().equals(first));

        found.clear();
        settings.getWindow().getDecorView().findViewsWithText(found, settings.getString(R.string.float_time_end), View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(shadowOf(controller.get()).isStoppedBySelf());
        controller.destroy();
        assertFalse(FloatingButtonService.isRunning);
        assertFalse(windows.getViews().contains(clock));
    }

    @Test
    public void widgetShowsTheCacheWhileItIsUnderAnHourOld() throws Exception {
        server = StubWebServer.start(new File("src/test/resources/server")).useAsProxy();
        // Fifty minutes old: the widget shows the cached values, including 晴 and the 15 to 25
        // range written by cache; the 61-minute test brackets the one-hour limit from the other
        // side.
        cache("武汉", "25", System.currentTimeMillis() - 50 * 60 * 1000);
        View widget = addWidget();
        until(() -> "武汉".equals(text(widget, R.id.widget_city)));
        assertEquals("25℃", text(widget, R.id.widget_temp));
        assertEquals("晴", text(widget, R.id.widget_weather));
        assertEquals("15℃~25℃", text(widget, R.id.widget_range));
    }

    @Test
    public void widgetFetchesFreshWeatherWhenTheCacheIsOlder() throws Exception {
        server = StubWebServer.start(new File("src/test/resources/server")).useAsProxy();
        // Sixty-one minutes old, just past the hour, so the widget gets fresh weather from the web
        // server instead.
        cache("武汉", "25", System.currentTimeMillis() - 61 * 60 * 1000);
        View widget = addWidget();
        // located by IP (Wuhan); the weather service's lookup answers Shenzhen, 29℃, cloudy
        until(() -> "深圳".equals(text(widget, R.id.widget_city)));
        assertEquals("29℃", text(widget, R.id.widget_temp));
        assertEquals("多云", text(widget, R.id.widget_weather));
        // The fetched weather is also saved as the index-0 row, replacing the cached 武汉.
        WeatherModelInfo saved = DataSupport.where("index = 0").find(WeatherModelInfo.class, true).get(0);
        assertEquals("深圳", saved.getCityInfo().getCity());
    }

    /**
     * Adds a SimpleWidgetProvider widget with the widget_simple layout and returns the view
     * Robolectric keeps for its id, which the tests read as the provider updates it.
     */
    private View addWidget() {
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
        return widgets.getViewFor(widgets.createWidget(SimpleWidgetProvider.class, R.layout.widget_simple));
    }

    /** Replaces the index-0 weather as the app saves it: old rows deleted, the parent first, then its children. */
    private static void cache(String cityName, String temperature, long time) {
        // find with true loads the associated rows too; old parents are deleted before the new one
        // is saved so index 0 holds one weather row.
        for (WeatherModelInfo old : DataSupport.where("index = 0").find(WeatherModelInfo.class, true)) {
            old.delete();
        }
        WeatherModelInfo info = new WeatherModelInfo();
        WeatherCityInfo city = new WeatherCityInfo();
        city.setCity(cityName);
        WeatherNowInfo now = new WeatherNowInfo();
        now.setTemperature(temperature);
        now.setHourlyText("晴");
        now.setHourlyCode("100");
        WeatherDailyInfo today = new WeatherDailyInfo();
        today.setTemperatureMin("15");
        today.setTemperatureMax("25");
        info.setCityInfo(city);
        info.setNowInfo(now);
        info.setDailyInfos(Collections.singletonList(today));
        info.setIndex(0);
        // The timestamp sets the data's age for the widget tests and the printed time for the
        // notification test.
        info.setTimeStamp(time);
        assertTrue(info.save());
        city.save();
        now.save();
        DataSupport.saveAll(info.getDailyInfos());
    }

    private String text(Notification notification, int id) {
        // Inflates contentView into a new FrameLayout to read a TextView; a null notification
        // gives null.
        return notification == null ? null : text(notification.contentView.apply(app, new FrameLayout(app)), id);
    }

    private static String text(View view, int id) {
        // A missing view throws NullPointerException, which Waits.until counts as not yet.
        return ((TextView) view.findViewById(id)).getText().toString();
    }
}
