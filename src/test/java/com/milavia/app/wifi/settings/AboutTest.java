/*
 * Tests the About page opened from the main screen's about icon. It checks the shown version, the
 * agreement link handed to WebActivity, and that the email is copied to the clipboard with a
 * toast. It then checks that four taps on the logo turn on developer mode. While tapping, the test
 * subscribes itself to the EventBus and counts each RefreshEvent in refreshes.
 */
package com.milavia.app.wifi.settings;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.milavia.app.wifi.MainActivity;
import com.milavia.app.wifi.activity.WebActivity;
import com.milavia.app.wifi.base.AppSettings;
import com.milavia.app.wifi.event.RefreshEvent;
import com.wifi.bjyg.fengniao.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The About page as the home header's about icon opens it.
 */
@RunWith(RobolectricTestRunner.class)
public class AboutTest {

    /**
     * Counts RefreshEvents received while registered; JUnit makes a new instance per test, so it
     * starts at zero.
     */
    private int refreshes;

    @Subscribe
    public void onRefresh(RefreshEvent event) {
        refreshes++;
    }

    @Test
    public void aboutShowsTheVersionLinksCopiesAndUnlocksDeveloperMode() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        main.findViewById(R.id.about).performClick();
        Intent started = shadowOf(main).getNextStartedActivity();
        // Robolectric only records started intents, so this one is replayed into a real
        // AboutActivity.
        Activity about = Robolectric.buildActivity(AboutActivity.class, started).setup().get();
        assertEquals("1.0.5", ((TextView) about.findViewById(R.id.version)).getText());

        about.findViewById(R.id.user_agreement).performClick();
        Intent web = shadowOf(about).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("http://static.example/config/wifi/app-userAgreement.html", web.getStringExtra("url"));

        about.findViewById(R.id.emailTip).performClick();
        ClipboardManager clipboard = (ClipboardManager) about.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(about.getString(R.string.email), clipboard.getPrimaryClip().getItemAt(0).getText());
        assertEquals(about.getString(R.string.copy_success), ShadowToast.getTextOfLatestToast());

        // Registered only around the taps and unregistered in finally, so the process-wide default
        // bus keeps no reference to this test, even if a tap throws.
        EventBus.getDefault().register(this);
        try {
            for (int i = 0; i < 4; i++) {
                about.findViewById(R.id.logo).performClick();
            }
            // A second of looper time lets delayed posts run; four taps must yield exactly one
            // refresh.
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        } finally {
            EventBus.getDefault().unregister(this);
        }
        assertTrue(AppSettings.isDeveloperMode());
        assertEquals(1, refreshes);
    }
}
