/*
 * Checks the calendar, news and video tabs of the main screen against a stub web server. The
 * server serves canned answers from a test resources folder and acts as the app's proxy. setUp
 * starts the server and builds the main activity before each test, and tearDown stops the server,
 * so every request a tab makes lands on the stub. Tests open a tab through openTab, which taps the
 * tab bar and returns the shown fragment's view, then read views or wait with until for answers
 * that arrive in the background. tapDay clicks a calendar day through accessibility, and text
 * reads a TextView.
 */
package com.ralnoren.weather.ui.fragment;

import static com.ralnoren.weather.Waits.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityNodeInfo;
import android.view.accessibility.AccessibilityNodeProvider;
import android.widget.CalendarView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.baidu.mobads.sdk.api.CpuAdView;
import com.example.channelmanager.ChannelManagerActivity;
import com.google.android.material.tabs.TabLayout;
import com.ralnoren.weather.R;
import com.ralnoren.weather.http.api.showapi.ShowApiManager;
import com.ralnoren.weather.ui.fragment.news.NewChannelFragment;
import com.ralnoren.weather.ui.fragment.news.NewsFragment;
import com.ralnoren.weather.ui.fragment.video.VideoFragment;
import com.ralnoren.weather.ui.main.MainTabActivity;
import com.ralnoren.weather.util.LunarCalendar;
import com.sunfusheng.marqueeview.MarqueeView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.Calendar;

import rx.observers.TestSubscriber;
import stubserver.StubWebServer;

/** The calendar, news and video tabs of the main screen, opened from the bottom tab bar. */
@RunWith(RobolectricTestRunner.class)
public class MainTabsTest {

    private StubWebServer server;
    /**
     * Kept so a test can later drive the activity through pause, stop, restart and resume.
     */
    private ActivityController<MainTabActivity> controller;
    private MainTabActivity main;

    @Before
    public void setUp() throws Exception {
        server = StubWebServer.start(new File("src/test/resources/server")).useAsProxy();
        controller = Robolectric.buildActivity(MainTabActivity.class).setup();
        main = controller.get();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void calendarTabShowsTodayAndAPickedDateWithEventsOfTheDay() throws Exception {
        View page = openTab(1, LunarCalendarFragment.class);
        Calendar today = Calendar.getInstance();
        // Calendar months start at 0, so one is added to match the label: in October MONTH is 9
        // and the label shows 10.
        int y = today.get(Calendar.YEAR), m = today.get(Calendar.MONTH) + 1, d = today.get(Calendar.DAY_OF_MONTH);
        assertEquals(y + "年" + m + "月" + d + "日", text(page, R.id.date_text_view));
        // The lunar label is the prefix followed by LunarCalendar's date with its spaces removed.
        assertEquals("农历 " + new LunarCalendar().getLunarDate(y, m, d).replace(" ", ""), text(page, R.id.lunar_text_view));
        final MarqueeView marquee = page.findViewById(R.id.history_event_marquee_view);
        // History events come from the stub server in the background, so the test waits until the
        // marquee holds all three entries.
        until(() -> marquee.getChildCount() == 3);
        assertEquals("城南第一座公共图书馆开放借阅", ((TextView) marquee.getChildAt(0)).getText().toString());

        // the user turns the month view to October 2020 and taps the 1st
        CalendarView calendarView = (CalendarView) ((ViewGroup) page.findViewById(R.id.calendar_view)).getChildAt(0);
        Calendar picked = Calendar.getInstance();
        // Setting any day of October 2020 brings that month into view; the page is then changed by
        // tapping the 1st rather than by setDate.
        picked.set(2020, Calendar.OCTOBER, 15);
        calendarView.setDate(picked.getTimeInMillis(), false, true);
        // Idling lets the month view lay out the new month before its days are searched.
        ShadowLooper.idleMainLooper();
        // The month text keeps the tap from landing on day 1 of another month view that is also in
        // the tree.
        assertTrue(tapDay(calendarView, "October 2020", 1));
        assertEquals("2020年10月1日", text(page, R.id.date_text_view));
        assertEquals("农历 八月十五", text(page, R.id.lunar_text_view));
        assertEquals("庚子(鼠)年", text(page, R.id.ganzhi_text_view));
        // This date fills both the festival and the sub-festival labels, which checks that two
        // festivals on one day are shown apart.
        assertEquals("国庆节", text(page, R.id.festival_text_view));
        assertEquals("中秋节", text(page, R.id.sub_festival_text_view));
    }

    @Test
    public void showApiAnswersEndTheirStreams() throws Exception {
        // One subscriber per request, so each stream's end is checked on its own.
        TestSubscriber<Object> events = new TestSubscriber<>(), position = new TestSubscriber<>(), news = new TestSubscriber<>();
        ShowApiManager.getInstance().getDayEvent(2020, 10, 1).subscribe(events);
        ShowApiManager.getInstance().getIPLocation().subscribe(position);
        ShowApiManager.getInstance().getNews(1).subscribe(news);
        // Each answer gets up to ten seconds, then must have emitted exactly one value and
        // completed rather than failed.
        for (TestSubscriber<Object> answer : new TestSubscriber[]{events, position, news}) {
            answer.awaitTerminalEvent(10, java.util.concurrent.TimeUnit.SECONDS);
            answer.assertValueCount(1);
            answer.assertCompleted();
        }
    }

    @Test
    public void newsTabListsChannelsAndSelectsTheEditorsPick() throws Exception {
        View page = openTab(2, NewsFragment.class);
        TabLayout tabs = page.findViewById(R.id.news_tab_layout);
        // Six channel tabs are shown before editing; the count is checked again afterwards to
        // prove picking a channel neither adds nor drops tabs.
        assertEquals(6, tabs.getTabCount());

        page.findViewById(R.id.channel_edit_button).performClick();
        // The edit button starts the channel editor for a result, and the recorded intent is used
        // to build that editor.
        Intent editorIntent = shadowOf(main).getNextStartedActivityForResult().intent;
        Activity editor = Robolectric.buildActivity(ChannelManagerActivity.class, editorIntent).setup().get();
        // The first child of the editor's content root is taken as its channel list.
        ListView list = (ListView) ((ViewGroup) editor.findViewById(android.R.id.content)).getChildAt(0);
        // Clicking position 3 picks that channel and must finish the editor.
        shadowOf(list).performItemClick(3);
        assertTrue(editor.isFinishing());
        // Robolectric does not deliver the result by itself, so the editor's result code and
        // intent are handed back to the main activity.
        shadowOf(main).receiveResult(editorIntent, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
        ShadowLooper.idleMainLooper();

        // The picked position must become both the pager's page and the selected tab.
        assertEquals(3, ((ViewPager) page.findViewById(R.id.news_view_pager)).getCurrentItem());
        assertEquals(3, tabs.getSelectedTabPosition());
        assertEquals(6, tabs.getTabCount());
    }

    @Test
    public void newsChannelKeepsOneContentViewWhenTheUserComesBack() throws Exception {
        openTab(2, NewsFragment.class);
        // A full leave-and-return cycle that keeps the activity alive, so the channel fragment
        // goes through its stop and start callbacks again.
        controller.pause().stop().restart().start().resume();
        ShadowLooper.idleMainLooper();
        for (Fragment news : main.getSupportFragmentManager().getFragments()) {
            for (Fragment channel : news.getChildFragmentManager().getFragments()) {
                // Only the resumed channel is checked, the one on screen after coming back.
                if (channel instanceof NewChannelFragment && channel.isResumed()) {
                    // A single child in the container means returning did not add a second content
                    // view on top of the first.
                    assertEquals(1, ((ViewGroup) channel.getView().findViewById(R.id.adview_container)).getChildCount());
                    return;
                }
            }
        }
        // Reached when no resumed channel fragment exists under any top-level fragment.
        throw new AssertionError("no news channel");
    }

    @Test
    public void videoTabShowsTheContentView() throws Exception {
        View page = openTab(3, VideoFragment.class);
        ViewGroup container = page.findViewById(R.id.fml_container);
        // The video tab's container must hold the content view as its first child.
        assertTrue(container.getChildAt(0) instanceof CpuAdView);
    }

    /**
     * Taps the tab at the given index, idles so its fragment is shown, and returns the view of the
     * first fragment of the requested type; fails the test when none is attached.
     */
    private View openTab(int index, Class<? extends Fragment> type) {
        ((ViewGroup) main.findViewById(R.id.bar)).getChildAt(index).performClick();
        ShadowLooper.idleMainLooper();
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return fragment.getView();
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** Taps a day of the shown month the way an accessibility user does. */
    private static boolean tapDay(View view, String month, int day) {
        AccessibilityNodeProvider provider = view.getAccessibilityNodeProvider();
        // Matching the simple class name reaches the platform's month view, whose virtual children
        // are its days; the day number is used as the virtual view ID.
        if (provider != null && view.getClass().getSimpleName().equals("SimpleMonthView")) {
            AccessibilityNodeInfo node = provider.createAccessibilityNodeInfo(day);
            // String.valueOf turns a missing description into the text "null", so such a node just
            // fails the month check.
            if (node != null && String.valueOf(node.getContentDescription()).contains(month)) {
                return provider.performAction(day, AccessibilityNodeInfo.ACTION_CLICK, null);
            }
        }
        // Otherwise the search goes depth first through the children and stops at the first
        // successful tap; false means no matching month view was found or the click was refused.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (tapDay(((ViewGroup) view).getChildAt(i), month, day)) {
                    return true;
                }
            }
        }
        return false;
    }

    private static String text(View page, int id) {
        // Casts to TextView, so the id must name a text view in the page.
        return ((TextView) page.findViewById(id)).getText().toString();
    }
}
