/*
 * Checks app start under Robolectric: the application is the object App.getInstance returns,
 * App.typeface is set, and setting up LaunchActivity shows agree_textview with an AgreementDialog
 * as the latest dialog.
 */
package com.ralnoren.weather;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.ralnoren.weather.ui.activity.LaunchActivity;
import com.ralnoren.weather.widgets.dialog.AgreementDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void appStartsAndLaunchScreenComesUp() {
        assertSame(RuntimeEnvironment.getApplication(), App.getInstance());
        assertNotNull(App.typeface);
        LaunchActivity activity = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        assertNotNull(activity.findViewById(R.id.agree_textview));
        // The agreement dialog must have come up during setup, as the last dialog Robolectric saw.
        assertTrue(ShadowDialog.getLatestDialog() instanceof AgreementDialog);
    }
}
