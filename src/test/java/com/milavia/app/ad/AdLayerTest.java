/*
 * Exercises the ad layer under Robolectric. It covers the gate behind AdHelper.isSdkEnabled,
 * interstitials started as FunAdActivity, and NativeAdCache's per-sid preload, poll, refill and
 * one-shot listeners. Each test records ad outcomes as strings in events and compares them to an
 * exact list, so both the order and the number of callbacks matter. Loads and callbacks are
 * posted, so tests idle the main looper with ShadowLooper before asserting. setUp saves a location
 * with a province before every test, and tests that need the gate closed overwrite that location
 * or switch ads off.
 */
package com.milavia.app.ad;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.milavia.ad.sdk.FunAdActivity;
import com.milavia.ad.sdk.FunNativeAd;
import com.milavia.ad.sdk.g;
import com.milavia.app.common.CommonContext;
import com.milavia.app.common.LocationStore;
import com.milavia.app.common.entity.IpInfo;
import com.milavia.app.wifi.ad.CardAdView;
import com.milavia.app.wifi.base.AppSettings;
import com.milavia.report.sdk.FunReportSdk;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AdLayerTest {

    /**
     * A plain Activity, built and resumed afresh for each test. Ads are shown from it and its
     * started intents are read through its shadow.
     */
    private Activity activity;
    /**
     * An ordered log such as "shown INTERSTITIAL_AD_ID". Tests assert the whole list, so an extra
     * or reordered callback fails them.
     */
    private final List<String> events = new ArrayList<>();
    /**
     * Tags each outcome with its sid, so a test can tell which ad ended and whether it was shown
     * or skipped.
     */
    private final AdCallback callback = new AdCallback() {
        @Override
        public void onShown(String sid) {
            events.add("shown " + sid);
        }

        @Override
        public void onSkipped(String sid) {
            events.add("skipped " + sid);
        }
    };

    @Before
    public void setUp() {
        // Saved before the activity is built, so any code that reads the location while the
        // activity starts already finds one.
        LocationStore.saveLocation(location("广东省"));
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Assumes the image shows a BitmapDrawable, and the cast throws otherwise. The middle pixel is
     * sampled because the test image is one solid colour.
     */
    private static int centerColor(ImageView image) {
        Bitmap bitmap = ((BitmapDrawable) image.getDrawable()).getBitmap();
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
    }

    /**
     * Builds an IpInfo with only the province set; every other field keeps its default.
     */
    private static IpInfo location(String province) {
        IpInfo info = new IpInfo();
        info.province = province;
        return info;
    }

    @Test
    public void ipLookupSavesTheLocationThatOpensTheGate() throws InterruptedException {
        // A location with a null province leaves the gate closed, which the next line checks.
        LocationStore.saveLocation(location(null));
        assertFalse(AdHelper.isSdkEnabled());
        boolean[] loaded = {false};
        // The flag lives in a one-element array because a lambda can only capture effectively
        // final locals, yet the callback must write to it.
        CommonContext.getInstance().loadLocation(ok -> loaded[0] = ok);
        // Polls at most 100 times with 50 ms sleeps, about 5 s in all. The lookup answers off the
        // main thread, and each idle lets its callback, posted to the main looper, run.
        for (int i = 0; i < 100 && !loaded[0]; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        IpInfo saved = LocationStore.getSavedLocation();
        // The saved IP and city come from the lookup's answer. Once they are saved, isSdkEnabled
        // turns true.
        assertEquals("127.0.0.1", saved.ip);
        assertEquals("深圳市", saved.city);
        assertTrue(AdHelper.isSdkEnabled());
    }

    @Test
    public void gateRefusesWhenAdsAreOffUnlessDeveloperMode() {
        // With the report SDK initialised from null, ads count as off. show then reports skipped
        // at once and starts no activity.
        FunReportSdk.getInstance().init(null);
        AdHelper.show(activity, "INTERSTITIAL_AD_ID", callback);
        ShadowLooper.idleMainLooper();
        assertEquals(List.of("skipped INTERSTITIAL_AD_ID"), events);
        assertNull(shadowOf(activity).getNextStartedActivity());
        // The native cache is refused too: preload brings in nothing, so getNativeAd returns null.
        NativeAdCache.get("off_sid").preload(activity);
        ShadowLooper.idleMainLooper();
        assertNull(NativeAdCache.get("off_sid").getNativeAd(activity, "off_kds_sid"));

        // Developer mode on its own reopens the gate, even with ads still off.
        AppSettings.enableDeveloperMode();
        assertTrue(AdHelper.isSdkEnabled());
    }

    @Test
    public void showWithFallbackShowsTheLowSidFullScreenAndReloadsItAfterClose() {
        // The interstitial sid is shown full screen, so the call starts FunAdActivity instead of
        // showing anything inside this activity.
        AdHelper.showWithFallback(activity, "", "INTERSTITIAL_AD_ID", callback);
        ShadowLooper.idleMainLooper();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(FunAdActivity.class.getName(), next.getComponent().getClassName());
        // Robolectric only records the started intent, so the test builds the ad activity from
        // that intent. shown fires during its setup.
        ActivityController<FunAdActivity> ad = Robolectric.buildActivity(FunAdActivity.class, next).setup();
        assertEquals(List.of("shown INTERSTITIAL_AD_ID"), events);
        ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS);
        // Pressing close finishes the ad activity. Once it is destroyed, onSkipped reports the
        // close, so a shown ad still ends with skipped.
        ad.get().findViewById(com.milavia.ad.sdk.R.id.close_button).performClick();
        assertTrue(ad.get().isFinishing());
        ad.pause().stop().destroy();
        assertEquals(List.of("shown INTERSTITIAL_AD_ID", "skipped INTERSTITIAL_AD_ID"), events);
        // After the close, the sid is loaded again, and the load lands once the looper runs.
        // isAdReady then confirms it.
        ShadowLooper.idleMainLooper();
        assertTrue(g.b().isAdReady("INTERSTITIAL_AD_ID"));
    }

    @Test
    public void nativeAdCacheKeepsTwoAdsPerSid() {
        // get gives one cache per sid. Every test uses its own sid, so ads and listeners don't
        // carry over between tests.
        NativeAdCache cache = NativeAdCache.get("cache_sid");
        // NativeAdListener has one method, which takes the sid, so events::add fits it and logs
        // the sid that loaded.
        NativeAdListener listener = events::add;
        cache.addListener(listener);
        cache.preload(activity);
        ShadowLooper.idleMainLooper();
        // One-shot: told of the first added ad only.
        assertEquals(List.of("cache_sid"), events);
        // Two calls with the same arguments return two distinct ads, which shows the cache held
        // two.
        FunNativeAd first = cache.getNativeAd(activity, "kds_sid");
        FunNativeAd second = cache.getNativeAd(activity, "kds_sid");
        assertNotNull(second);
        assertNotSame(first, second);
        // The test ad's title follows the cache's sid, not the second sid passed to getNativeAd.
        assertEquals("广告 cache_sid", first.getTitle());
        // Both cached ads are out; the refill has not answered yet.
        assertNull(cache.pollAd(activity));
        ShadowLooper.idleMainLooper();
        // After one idle the refill has restored two ads, and both can be polled.
        assertNotNull(cache.pollAd(activity));
        assertNotNull(cache.pollAd(activity));
    }

    @Test
    public void cardAdBindsTitleImageAndButton() throws InterruptedException {
        // Preloading and idling first fills the cache, so pollAd has an ad when the view is bound.
        NativeAdCache.get("card_sid").preload(activity);
        ShadowLooper.idleMainLooper();
        CardAdView view = new CardAdView(activity);
        activity.setContentView(view);
        // showAd fills in the title, the creative button text and the image, and reports shown for
        // the card's sid through the callback.
        view.showAd(NativeAdCache.get("card_sid").pollAd(activity), callback);

        assertEquals("广告 card_sid", ((TextView) view.findViewById(R.id.ad_title)).getText().toString());
        assertEquals("查看详情", ((Button) view.findViewById(R.id.ad_creative)).getText().toString());
        // The ad image is the first child of the ad_content frame.
        ImageView image = (ImageView) ((FrameLayout) view.findViewById(R.id.ad_content)).getChildAt(0);
        // The placeholder shows until Glide has loaded the ad's solid orange image.
        for (int i = 0; i < 100 && centerColor(image) != 0xFFFF8F00; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(0xFFFF8F00, centerColor(image));
        assertEquals(List.of("shown card_sid"), events);
    }

    @Test
    public void aListenerThatRegistersAgainFromItsCallbackHearsOfTheNextAd() {
        NativeAdCache cache = NativeAdCache.get("again_sid");
        // The listener adds itself again from inside onLoaded. Because each registration hears
        // only one ad, re-adding is the only way to hear of the next one.
        NativeAdListener listener = new NativeAdListener() {
            @Override
            public void onLoaded(String sid) {
                events.add(sid);
                cache.addListener(this);
            }
        };
        cache.addListener(listener);
        cache.preload(activity);
        ShadowLooper.idleMainLooper();
        // Two entries: one for the first ad added by the preload, and one for the next ad, heard
        // through the registration made during the first callback.
        assertEquals(List.of("again_sid", "again_sid"), events);
    }
}
