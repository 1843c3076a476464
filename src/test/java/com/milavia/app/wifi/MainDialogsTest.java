/*
 * Drives MainActivity under Robolectric and inspects the dialog it last showed through
 * ShadowDialog.getLatestDialog. Tests cover the two-step privacy consent, which appears when
 * setPrivacyPolicyDialogEnabled is on, and the exit dialog on back, which needs the exit native ad
 * to be cached. The last test switches TabView's full-screen theme on and off and checks each
 * icon's colour filter.
 */
package com.milavia.app.wifi;

import android.app.Dialog;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.milavia.app.wifi.activity.WebActivity;
import com.milavia.app.wifi.base.AppSettings;
import com.milavia.app.wifi.view.TabView;

import com.milavia.app.ad.NativeAdCache;
import com.wifi.bjyg.fengniao.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;
import static org.junit.Assert.assertTrue;

/**
 * The dialogs MainActivity shows: privacy consent on the first start, the exit dialog on back.
 */
@RunWith(RobolectricTestRunner.class)
public class MainDialogsTest {

    @Test
    public void firstStartAsksConsentAndTwoRejectionsLeave() {
        // Enabled before the activity is built, so the consent dialog opens during setup.
        AppSettings.setPrivacyPolicyDialogEnabled(true);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Dialog step1 = ShadowDialog.getLatestDialog();
        TextView content = step1.findViewById(R.id.content);
        Spanned text = (Spanned) content.getText();
        // The links are ClickableSpans in the content text. The first spans the agreement's title,
        // and clicking it starts WebActivity.
        ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
        assertEquals("用户协议", text.subSequence(text.getSpanStart(links[0]), text.getSpanEnd(links[0])).toString());
        links[0].onClick(content);
        assertEquals(WebActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // The first rejection opens a second dialog instead of leaving. Only the second rejection
        // finishes the activity, and the agreement stays unsaved.
        step1.findViewById(R.id.reject).performClick();
        Dialog step2 = ShadowDialog.getLatestDialog();
        assertTrue(step2.isShowing());
        step2.findViewById(R.id.reject).performClick();
        assertTrue(main.isFinishing());
        assertFalse(AppSettings.isPrivacyAgreed());
    }

    @Test
    public void acceptingIsSavedAndALaterStartAsksNothing() {
        AppSettings.setPrivacyPolicyDialogEnabled(true);
        Robolectric.buildActivity(MainActivity.class).setup();
        ShadowDialog.getLatestDialog().findViewById(R.id.accept).performClick();
        assertTrue(AppSettings.isPrivacyAgreed());
        // The agreed flag and the recorded dialogs are cleared, yet the second start still shows
        // no dialog. reset makes getLatestDialog null unless a new dialog appears.
        AppSettings.setPrivacyAgreed(false);
        ShadowDialog.reset();
        Robolectric.buildActivity(MainActivity.class).setup();
        assertEquals(null, ShadowDialog.getLatestDialog());
    }

    @Test
    public void backShowsTheExitAdAndItsExitLeaves() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Idling lets the exit ad load before back is pressed.
        ShadowLooper.idleMainLooper();
        // With the ad ready, back shows the exit dialog and keeps the activity open until its exit
        // button is pressed.
        main.onBackPressed();
        Dialog exit = ShadowDialog.getLatestDialog();
        assertTrue(exit.isShowing());
        assertFalse(main.isFinishing());
        exit.findViewById(R.id.exit).performClick();
        assertTrue(main.isFinishing());
    }

    @Test
    public void backWithoutAnAdLeavesAtOnce() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // With the exit ad's cache released, back has no ad to show and finishes the activity at
        // once.
        NativeAdCache.release("EXIT_NATIVE_AD_ID");
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void leavingTheFullScreenThemeGivesTheTabIconsTheirTintBack() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TabView home = main.findViewById(R.id.home_tab);
        TabView news = main.findViewById(R.id.news_tab);
        // Both tabs go through the full-screen theme and back, so each must restore its own
        // resting tint.
        for (TabView tab : new TabView[]{home, news}) {
            tab.setFullScreenTheme(true);
            tab.setFullScreenTheme(false);
        }
        // Home gets its SRC_ATOP accent filter back, while the news icon is left with no filter at
        // all.
        int accent = ContextCompat.getColor(main, R.color.tabAccent);
        assertEquals(new PorterDuffColorFilter(accent, PorterDuff.Mode.SRC_ATOP), ((ImageView) home.getChildAt(0)).getColorFilter());
        assertNull(((ImageView) news.getChildAt(0)).getColorFilter());
    }
}
