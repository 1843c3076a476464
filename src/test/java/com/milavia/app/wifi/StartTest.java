/*
 * Robolectric tests of start-up: the splash screen with an ad and without one, and tab switching
 * on the main screen. Time moves only through ShadowLooper.idleMainLooper, so each splash test
 * brackets the moment the splash finishes between two points of simulated time. It then checks
 * that MainActivity is the next activity started.
 */
package com.milavia.app.wifi;

import android.content.Intent;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;

import com.milavia.app.wifi.base.AppSettings;
import com.wifi.bjyg.fengniao.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void splashShowsItsAdThenLeavesForMain() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Runs only what is due now, letting the ad load and attach to its container before any
        // timing begins.
        ShadowLooper.idleMainLooper();
        ViewGroup container = splash.findViewById(R.id.ad_container);
        assertEquals(1, container.getChildCount());
        // The ad cancelled the 6 s fallback: only the placeholder's own end leaves the splash.
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
        assertFalse(splash.isFinishing());
        // After 4 s it is still open and after 6 s it is finishing, so it leaves in between.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertTrue(splash.isFinishing());
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void splashWithoutAdsLeavesOnItsTimer() {
        // With the agreement not accepted, the container must stay empty, as checked below, and
        // only the timer leaves the splash.
        AppSettings.setAgreementAccepted(false);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ShadowLooper.idleMainLooper(900, TimeUnit.MILLISECONDS);
        assertFalse(splash.isFinishing());
        // Not finishing at 900 ms but finishing by 1100 ms brackets a timer of about one second.
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        assertTrue(splash.isFinishing());
        assertEquals(0, ((ViewGroup) splash.findViewById(R.id.ad_container)).getChildCount());
        assertEquals(MainActivity.class.getName(),
                shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void tappingATabShowsThatTab() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The home tab is the one selected at start.
        assertTrue(main.findViewById(R.id.home_tab).isSelected());
        main.findViewById(R.id.video_tab).performClick();
        assertTrue(main.findViewById(R.id.video_tab).isSelected());
        assertFalse(main.findViewById(R.id.home_tab).isSelected());
        // Tab fragments are tagged "tab_" plus the tab's id name, as these lookups rely on.
        Fragment video = main.getSupportFragmentManager().findFragmentByTag("tab_video_tab");
        assertNotNull(video);
        assertTrue(video.isAdded() && !video.isHidden());
        Fragment home = main.getSupportFragmentManager().findFragmentByTag("tab_home_tab");
        assertTrue(home.isHidden());
        // Switching hides the home fragment but leaves it STARTED, so a tab change is a hide, not
        // a removal or a stop.
        assertEquals(Lifecycle.State.STARTED, home.getLifecycle().getCurrentState());
        // The news tab was never opened, so no fragment was made for it.
        assertNull(main.getSupportFragmentManager().findFragmentByTag("tab_news_tab"));
    }
}
