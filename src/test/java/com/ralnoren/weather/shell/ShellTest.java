/*
 * Drives the app's shell screens under Robolectric the way a user would. Each test builds an
 * activity with setup(), clicks views or dialog buttons, idles the main looper so queued work
 * runs, and then reads what the shadows recorded: the next started activity, service or broadcast.
 * The nextActivity and classOf helpers turn a recorded Intent into the Class it targets, so tests
 * compare screens by class. State written through PrefsUtil and AppSettings carries over between
 * screens within one test, which is how the theme and notification tests see a change made on one
 * screen reach another.
 */
package com.ralnoren.weather.shell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.navigation.NavigationView;
import com.ralnoren.weather.R;
import com.ralnoren.weather.service.WeatherNotificationService;
import com.ralnoren.weather.ui.activity.AdActivity;
import com.ralnoren.weather.ui.activity.LaunchActivity;
import com.ralnoren.weather.ui.activity.WebActivity;
import com.ralnoren.weather.ui.main.MainTabActivity;
import com.ralnoren.weather.ui.setting.AboutActivity;
import com.ralnoren.weather.ui.setting.SettingActivity;
import com.ralnoren.weather.util.AppSettings;
import com.ralnoren.weather.util.PrefsUtil;
import com.ralnoren.weather.util.ThemeUtils;
import com.ralnoren.weather.util.WebViewUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.security.Permission;
import java.util.concurrent.TimeUnit;

/** The app's shell: launch, tabs, drawer, settings, about and web screens, driven as a user drives them. */
@RunWith(RobolectricTestRunner.class)
public class ShellTest {

    /**
     * The Robolectric application for the running test; preferences and recorded intents read
     * through it belong to that test.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Pops the next started activity from the activity's shadow, so a second call returns the
     * following start, not the same one again. Null comes back both when nothing was started and
     * when the intent has no component to name a class.
     */
    private Class<?> nextActivity(Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        return next == null ? null : next.getComponent() == null ? null : classOf(next);
    }

    /**
     * Loads the class named by the intent's component; an unknown name fails the test with
     * AssertionError rather than returning null. Callers must pass an intent with a component,
     * which nextActivity checks before calling.
     */
    private static Class<?> classOf(Intent intent) {
        try {
            return Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void firstLaunchAgreeThenStartOpensMainScreenAndClearsFirstFlag() {
        LaunchActivity launch = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        // On a first launch the agreement dialog shows during setup, so the latest dialog is that
        // one.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_agree).performClick();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // Once the dialog is agreed to, the agreement text view starts the main screen and
        // finishes the launcher.
        launch.findViewById(R.id.agree_textview).performClick();
        assertEquals(MainTabActivity.class, nextActivity(launch));
        assertTrue(launch.isFinishing());
        // The default true is returned only if the key was never written, so false proves the
        // launch flow stored it.
        assertFalse((boolean) PrefsUtil.getPref(app, "first", true));
    }

    @Test
    public void exitOnTheAgreementDialogEndsTheApp() {
        Robolectric.buildActivity(LaunchActivity.class).setup();
        SecurityManager old = System.getSecurityManager();
        // This security manager allows every permission but turns System.exit into a
        // SecurityException carrying the status, so the exit can be seen without stopping the test
        // JVM.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            ShadowDialog.getLatestDialog().findViewById(R.id.btn_exit).performClick();
            // Reached only if the click returned normally, meaning no exit was attempted.
            throw new AssertionError("exit did not end the app");
        } catch (SecurityException e) {
            // The message carries the exit status, so this checks for System.exit(0) in
            // particular.
            assertEquals("exit 0", e.getMessage());
        } finally {
            // Restoring the previous manager matters: leaving the throwing one installed would
            // break any later code that exits.
            System.setSecurityManager(old);
        }
    }

    @Test
    public void laterLaunchGoesThroughSplashWithNoAdToMainScreen() {
        // Marking the first launch as done skips the agreement dialog and sends the launcher to
        // the splash screen instead.
        PrefsUtil.putPref(app, "first", false);
        LaunchActivity launch = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        assertEquals(AdActivity.class, nextActivity(launch));
        AdActivity ad = Robolectric.buildActivity(AdActivity.class).setup().get();
        // Running the queued main-looper work lets the splash screen hand over to the main screen;
        // with no ad shown it goes straight there.
        ShadowLooper.idleMainLooper();
        assertEquals(MainTabActivity.class, nextActivity(ad));
        assertTrue(ad.isFinishing());
    }

    @Test
    public void tabTapTurnsThePageAndThemeChangeReachesIt() {
        MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        ViewPager pager = main.findViewById(R.id.content);
        ((ViewGroup) main.findViewById(R.id.bar)).getChildAt(1).performClick();
        // Idling runs the work queued by tapping the second child of the tab bar, so the pager is
        // read after it has moved to index 1.
        ShadowLooper.idleMainLooper();
        assertEquals(1, pager.getCurrentItem());

        // The settings screen opens while the main screen is still alive, so the theme change must
        // reach an already drawn header.
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        RadioGroup colors = setting.findViewById(R.id.setting_theme_colors);
        colors.getChildAt(2).performClick();
        // Clicking the third radio button stores theme index 2.
        assertEquals(2, AppSettings.getThemeColor());
        // The expected color is the resource at the same index of ThemeUtils.THEME_COLORS,
        // resolved through the application, so the test follows that table rather than a fixed
        // value.
        int chosen = app.getColor(ThemeUtils.THEME_COLORS[2]);
        View header = main.findViewById(R.id.header_frame_layout);
        // The header's background must be a ColorDrawable; any other drawable type fails the cast
        // rather than the comparison.
        assertEquals(chosen, ((ColorDrawable) header.getBackground()).getColor());
    }

    @Test
    public void drawerItemClosesTheDrawerThenOpensItsScreen() {
        MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        DrawerLayout drawer = main.findViewById(R.id.drawer_layout);
        // Opened without animation, so the drawer is fully open at once.
        drawer.openDrawer(GravityCompat.START, false);
        NavigationView nav = main.findViewById(R.id.nav);
        // Selects the about item as the navigation menu would on a tap.
        nav.getMenu().performIdentifierAction(R.id.nav_about, 0);
        // Frames: a drawn DrawerLayout moves its closing drawer on in computeScroll.
        for (int i = 0; i < 100 && drawer.isDrawerVisible(GravityCompat.START); i++) {
            // Each pass advances the clock by about one frame and moves the drawer on; the cap of
            // 100 passes keeps a stuck drawer from hanging the test.
            ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
            drawer.computeScroll();
        }
        // Idling after the drawer is hidden runs the work still queued, so the about screen's
        // start is recorded before it is read.
        ShadowLooper.idleMainLooper();
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        assertEquals(AboutActivity.class, nextActivity(main));
    }

    @Test
    public void notificationSwitchStopsAndStartsTheWeatherNotification() {
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        SwitchCompat notificationSwitch = setting.findViewById(R.id.setting_notification_switch);
        // The switch starts checked, so the first click turns notifications off and the second
        // turns them back on.
        assertTrue(notificationSwitch.isChecked());
        notificationSwitch.performClick();
        assertFalse(AppSettings.isNavigationEnabled());
        // get(0) takes the first broadcast the application sent, so the stop action must be the
        // first broadcast of this test.
        assertEquals("com.ralnoren.weather_stop",
                shadowOf(app).getBroadcastIntents().get(0).getAction());
        notificationSwitch.performClick();
        assertTrue(AppSettings.isNavigationEnabled());
        // Turning the switch back on must start the notification service, read from the shadow's
        // queue of started services.
        assertEquals(WeatherNotificationService.class, classOf(shadowOf(app).getNextStartedService()));
    }

    @Test
    public void aboutShowsAppNameAndVersion() {
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        assertEquals(app.getString(R.string.app_name),
                ((TextView) about.findViewById(R.id.about_app_name)).getText().toString());
        // Only containment of "1.0" is checked, so a version label with other text around it still
        // passes.
        assertTrue(((TextView) about.findViewById(R.id.about_version)).getText().toString().contains("1.0"));
    }

    @Test
    public void openUrlLoadsThePageInWebActivity() {
        // Given the application as context, openUrl's start is recorded on the application's
        // shadow rather than on an activity's.
        WebViewUtils.openUrl(app, "https://example.com/page");
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(WebActivity.class, classOf(intent));
        // The recorded intent is passed in, so the web screen gets whatever openUrl put into it.
        WebActivity web = Robolectric.buildActivity(WebActivity.class, intent).setup().get();
        WebView view = web.findViewById(R.id.web_view);
        // The WebView's shadow keeps the last loaded URL, which must equal the one given to
        // openUrl.
        assertEquals("https://example.com/page", shadowOf(view).getLastLoadedUrl());
    }
}
