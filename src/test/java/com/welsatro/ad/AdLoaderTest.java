package com.welsatro.ad;

import android.app.Activity;
import android.content.Intent;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.welsatro.ad.listener.AdRequestCallback;
import com.welsatro.ad.listener.RewardAdShowListener;
import com.welsatro.ad.listener.SplashAdListener;
import com.welsatro.ad.listener.StreamLoadListener;
import com.welsatro.ad.sdk.RewardAdSession;
import com.welsatro.ad.sdk.RewardVideoActivity;
import com.welsatro.ad.sdk.SWebViewActivity;
import com.welsatro.ad.sdk.StreamAdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AdLoaderTest {

    /** Runs the main looper until the stand-in ad server's answers have arrived. */
    static void until(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(done.getAsBoolean());
    }

    /** Whether the stand-in ad server received the report. */
    static boolean reported(String report) {
        try (InputStream in = new URL(System.getProperty("welsatro.ad.base_url") + "/reports").openStream()) {
            return Arrays.asList(new String(in.readAllBytes(), StandardCharsets.UTF_8).split("\n")).contains(report);
        } catch (Exception e) {
            return false;
        }
    }

    @Test
    public void splashShowsThePlanWithItsCountdownAndSkipEndsIt() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout layout = new FrameLayout(activity);
        List<String> events = new ArrayList<>();
        // splash_rw's fifth plan is a second self plan: more plans than the manager's four slots.
        AdLoader.loadSplashAd(activity, layout, "splash_jm", "splash_rw", new SplashAdListener() {
            @Override public void onError(int code, String message) { events.add("error " + code); }
            @Override public void onAdSkip() { events.add("skip"); }
            @Override public void onAdComplete() { events.add("complete"); }
        });
        until(() -> layout.getChildCount() > 0);
        TextView countDown = layout.findViewById(R.id.tv_count_down);
        assertEquals("跳过3S", countDown.getText().toString());
        countDown.performClick();
        assertEquals(Arrays.asList("skip", "complete"), events);
        until(() -> reported("request_splash"));
    }

    @Test
    public void rewardLoadsShowsItsPageAndReportsTheCallbacks() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RewardAdSession[] session = new RewardAdSession[1];
        AdLoader.loadRewardAd(activity, "reward_jm", "reward_rw", new AdRequestCallback() {
            @Override public void onADLoad(RewardAdSession loaded) { session[0] = loaded; }
            @Override public void onError(int code, String message) { }
        });
        until(() -> session[0] != null);
        List<String> events = new ArrayList<>();
        session[0].setRewardAdListener(new RewardAdShowListener() {
            @Override public void onADShow() { events.add("show"); }
            @Override public void onADClick() { events.add("click"); }
            @Override public void onVideoComplete() { events.add("complete"); }
            @Override public void onADClose() { events.add("close"); }
            @Override public void onAdSkip() { events.add("skip"); }
        });
        session[0].showAd(activity);
        Intent page = shadowOf(activity).getNextStartedActivity();
        ActivityController<RewardVideoActivity> controller = Robolectric.buildActivity(RewardVideoActivity.class, page).setup();
        RewardVideoActivity reward = controller.get();
        assertEquals("蜂鸟清理", ((TextView) reward.findViewById(R.id.tv_reward_title)).getText().toString());
        ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS);
        reward.findViewById(R.id.reward_cta).performClick();
        Intent landing = shadowOf(reward).getNextStartedActivity();
        assertEquals(SWebViewActivity.class.getName(), landing.getComponent().getClassName());
        assertEquals("reward", landing.getStringExtra("web_source"));
        reward.findViewById(R.id.tv_reward_close).performClick();
        controller.pause().stop().destroy();
        assertEquals(Arrays.asList("show", "complete", "click", "close"), events);
    }

    @Test
    public void loadsEndInTheirErrors() throws Exception {
        int[] streamError = new int[1];
        AdLoader.loadStreamAd(RuntimeEnvironment.getApplication(), "nobody_jm", "nobody_rw", new StreamLoadListener() {
            @Override public void onAdLoadFail(int code, String message) { streamError[0] = code; }
            @Override public void onAdLoaded(StreamAdView view) { }
        });
        until(() -> streamError[0] != 0);
        assertEquals(10014, streamError[0]);

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        int[] rewardError = new int[1];
        AdLoader.loadRewardAd(activity, "reward_jm", "reward_union_rw", new AdRequestCallback() {
            @Override public void onADLoad(RewardAdSession loaded) { }
            @Override public void onError(int code, String message) { rewardError[0] = code; }
        });
        until(() -> rewardError[0] != 0);
        assertEquals(10012, rewardError[0]);
        until(() -> reported("request_fail code=10012message=激励视频渲染失败"));
    }

    @Test
    public void aNonSelfPlanAmongSelfPlansIsSkipped() throws Exception {
        List<String> events = new ArrayList<>();
        // stream_rw: a self plan, a union plan, a self plan.
        AdLoader.loadStreamAd(RuntimeEnvironment.getApplication(), "stream_jm", "stream_rw", new StreamLoadListener() {
            @Override public void onAdLoadFail(int code, String message) { events.add("fail " + code); }
            @Override public void onAdLoaded(StreamAdView view) { events.add(view.getTitle()); }
        });
        until(() -> events.size() >= 2);
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertEquals(Arrays.asList("蜂鸟加速器", "周末特惠"), events);
    }
}
