/*
 * Exercises the Welsatro ad SDK under Robolectric, along with the calls reached through g.b() that
 * take requests built by h.a() and report through listeners of types k, j and e. Ads are fetched
 * from the server named by the welsatro.ad.base_url system property and their results are posted
 * to the main looper, so until idles it while polling, and reported reads the server's /reports
 * list to confirm a report arrived. The tests cover the splash countdown and skip, stream ads and
 * their players, download buttons and install intents, reward pages and their callbacks,
 * full-screen shows, the landing web page with its bridge and intent links, and the device id. The
 * loads refuse a second load within 600 ms of the last, keeping that time in static fields, so
 * startLater and extra sleeps space out the loads in and between tests.
 */
package com.welsatro.ad;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.milavia.ad.sdk.FunAdActivity;
import com.milavia.ad.sdk.e;
import com.milavia.ad.sdk.g;
import com.milavia.ad.sdk.h;
import com.milavia.ad.sdk.j;
import com.milavia.ad.sdk.k;
import com.milavia.app.ad.AdCallback;
import com.milavia.app.ad.AdHelper;
import com.milavia.app.common.LocationStore;
import com.milavia.app.common.entity.IpInfo;
import com.milavia.app.wifi.ad.CardAdView;
import com.welsatro.ad.listener.AdRequestCallback;
import com.welsatro.ad.listener.OnStreamAdShowListener;
import com.welsatro.ad.listener.SplashAdListener;
import com.welsatro.ad.listener.StreamLoadListener;
import com.welsatro.ad.sdk.DownloadManager;
import com.welsatro.ad.sdk.RewardAdSession;
import com.welsatro.ad.sdk.RewardVideoActivity;
import com.welsatro.ad.sdk.SWebViewActivity;
import com.welsatro.ad.sdk.StreamAdView;
import com.welsatro.ad.sdk.WebViewFragment;
import com.welsatro.ad.utils.DeviceUtils;
import com.welsatro.ad.vdplayer.VideoPlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLEncoder;
import java.time.Duration;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AdLoaderTest {

    /**
     * Hours already added to Robolectric's clock; raised by one before each test.
     */
    private static int hours;

    /**
     * The loads' 600 ms throttles keep the last load time in static fields, and every test starts
     * Robolectric's clock anew: each test starts an hour later on it than the last, and 600 ms
     * later on the wall clock.
     */
    @Before
    public void startLater() throws InterruptedException {
        // With hours at 3 the third test moves its fresh clock three hours ahead, later than any
        // time an earlier test saw.
        ShadowSystemClock.advanceBy(Duration.ofHours(++hours));
        Thread.sleep(600);
    }

    /** Runs the main looper until the stand-in ad server's answers have arrived. */
    static void until(BooleanSupplier done) throws InterruptedException {
        // Up to 500 rounds of a 20 ms sleep then a looper idle, about 10 s before the last
        // assertion; sleeping first gives network threads time to post.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(done.getAsBoolean());
    }

    /** Whether the stand-in ad server received the report. */
    static boolean reported(String report) {
        // Reads the /reports page as UTF-8 text, one report per line, and looks for a line equal
        // to the whole report.
        try (InputStream in = new URL(System.getProperty("welsatro.ad.base_url") + "/reports").openStream()) {
            return Arrays.asList(new String(in.readAllBytes(), StandardCharsets.UTF_8).split("\n")).contains(report);
        } catch (Exception e) {
            // Any read error counts as not reported, so until keeps polling instead of failing at
            // once.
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
            // Each callback appends to events, so both the order of skip and complete and the
            // absence of an error can be checked.
            @Override public void onError(int code, String message) { events.add("error " + code); }
            @Override public void onAdSkip() { events.add("skip"); }
            @Override public void onAdComplete() { events.add("complete"); }
        });
        // The splash view is added to layout only once the load answers.
        until(() -> layout.getChildCount() > 0);
        TextView countDown = layout.findViewById(R.id.tv_count_down);
        // The countdown text starts with 3S and ticks on the looper, so until sees the 2S text a
        // tick later.
        assertEquals("跳过3S", countDown.getText().toString());
        until(() -> "跳过2S".contentEquals(countDown.getText()));
        // Clicking the countdown skips: events must hold skip then complete, in that order, and
        // nothing else.
        countDown.performClick();
        assertEquals(Arrays.asList("skip", "complete"), events);
        // The request report reaches the server on its own time, so it is polled.
        until(() -> reported("request_splash"));
    }

    @Test
    public void withoutThePhonePermissionTheDeviceIdIsTheAndroidId() {
        Context app = RuntimeEnvironment.getApplication();
        WelsatroAdSdk.init(app, true, false);
        // Without the phone permission the telephony id is not used, so the id falls back to the
        // ANDROID_ID put into Settings.Secure next.
        shadowOf(app.getSystemService(TelephonyManager.class)).setReadPhoneStatePermission(false);
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4");
        assertEquals("a1b2c3d4", DeviceUtils.getDeviceId(app));
    }

    @Test
    public void aStreamVideoResumesAfterScrollingBackUnlessItsUserPausedIt() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // bindStream leaves one container per ad under root; the first container's player is the
        // one checked.
        bindStream(activity, "stream_rw");
        ShadowLooper.idleMainLooper();
        LinearLayout root = (LinearLayout) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        FrameLayout container = (FrameLayout) root.getChildAt(0);
        VideoPlayer player = null;
        // The player is found by type among the container's children, the last match winning.
        for (int i = 0; i < container.getChildCount(); i++) {
            if (container.getChildAt(i) instanceof VideoPlayer) {
                player = (VideoPlayer) container.getChildAt(i);
            }
        }
        // The window hides and shows again, as when the list scrolls it out and back.
        container.dispatchWindowVisibilityChanged(View.GONE);
        container.dispatchWindowVisibilityChanged(View.VISIBLE);
        // Hiding and showing the window resumes a video that was playing.
        assertTrue(player.mediaPlayer.isPlaying());
        // A tap on the video pauses it through its player.
        player.pause();
        container.dispatchWindowVisibilityChanged(View.GONE);
        container.dispatchWindowVisibilityChanged(View.VISIBLE);
        // After a pause by the user the same hide and show leaves it paused.
        assertFalse(player.mediaPlayer.isPlaying());
    }

    @Test
    public void aWelsatroStreamSidBindsTheServersPlansThroughDrawAdapter() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LinearLayout root = new LinearLayout(activity);
        activity.setContentView(root);
        FrameLayout first = new FrameLayout(activity);
        FrameLayout second = new FrameLayout(activity);
        // Both containers get a size, so the views bound into them can lay out.
        root.addView(first, 300, 500);
        root.addView(second, 300, 500);
        int[] loads = new int[1];
        // A single load of welsatro_draw; its answer brings two ads, shown one after the other
        // below.
        g.b().loadAd(activity, h.a().d("welsatro_draw").a(), new k() {
            @Override public void a(String sid) { loads[0]++; }
        });
        until(() -> loads[0] == 1);
        List<String> shown = new ArrayList<>();
        j listener = new j() {
            @Override public void b(String sid, String adn) { shown.add(sid + " " + adn); }
        };
        // The first show uses an ad at once; isAdReady turns true again once the second is queued
        // for the next show.
        g.b().showAd(activity, first, "welsatro_draw", listener);
        // The load's second ad waits in the queue for the next show.
        until(() -> g.b().isAdReady("welsatro_draw"));
        g.b().showAd(activity, second, "welsatro_draw", listener);
        // Runs the posted binds so both containers hold their views before they are read.
        ShadowLooper.idleMainLooper();
        assertEquals("蜂鸟加速器", ((TextView) first.findViewById(R.id.text_title)).getText().toString());
        ImageView logo = first.findViewById(R.id.img_logo);
        // The logo image loads on its own time, so it is awaited.
        until(() -> logo.getDrawable() != null);
        TextView button = first.findViewById(R.id.text_btn);
        // The download button starts hidden and shows only after two seconds of looper time.
        assertEquals(View.GONE, button.getVisibility());
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertEquals(View.VISIBLE, button.getVisibility());
        assertEquals("立即下载", button.getText().toString());
        // Each show reports the sid and the source welsatro once, two reports for two shows.
        assertEquals(Arrays.asList("welsatro_draw welsatro", "welsatro_draw welsatro"), shown);
        // The second plan is a web plan: its button opens the landing page.
        second.findViewById(R.id.text_btn).performClick();
        // The click starts SWebViewActivity with web_source drawad, the source passed for draw
        // ads.
        Intent landing = shadowOf(activity).getNextStartedActivity();
        assertEquals(SWebViewActivity.class.getName(), landing.getComponent().getClassName());
        assertEquals("drawad", landing.getStringExtra("web_source"));
    }

    @Test
    public void oneShowOfAQueuedDrawSidOpensOneFullScreenAd() throws Exception {
        IpInfo location = new IpInfo();
        location.province = "广东省";
        // The province is stored before the show, so any location read during it finds one.
        LocationStore.saveLocation(location);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AdHelper.show(activity, "welsatro_draw_queued", new AdCallback());
        // stream_rw's second self plan stays queued for the next show.
        until(() -> g.b().isAdReady("welsatro_draw_queued"));
        // Exactly one activity starts, as the null from a second read shows, even though an ad is
        // left queued.
        Intent screen = shadowOf(activity).getNextStartedActivity();
        assertEquals(FunAdActivity.class.getName(), screen.getComponent().getClassName());
        assertNull(shadowOf(activity).getNextStartedActivity());
        // The full-screen ad is built from the started intent and shows the first plan's title.
        FunAdActivity full = Robolectric.buildActivity(FunAdActivity.class, screen).setup().get();
        assertEquals("蜂鸟加速器", ((TextView) full.findViewById(R.id.ad_title)).getText().toString());
    }

    @Test
    public void aWelsatroRewardSidLoadsShowsItsPageAndReportsTheCallbacks() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        boolean[] loaded = new boolean[1];
        g.b().loadAd(activity, h.a().d("welsatro_reward").a(), new k() {
            @Override public void a(String sid) { loaded[0] = true; }
        });
        until(() -> loaded[0]);
        List<String> events = new ArrayList<>();
        // No container is passed for a reward show, since it opens its own activity.
        g.b().showAd(activity, null, "welsatro_reward", new e() {
            @Override public void a(String sid) { events.add("click"); }
            @Override public void b(String sid, String adn) { events.add("show " + adn); }
            @Override public void c(String sid) { events.add("error"); }
            @Override public void d(String sid, String adn) { events.add("close"); }
            @Override public void e(String sid) { events.add("end"); }
        });
        Intent page = shadowOf(activity).getNextStartedActivity();
        // The controller is kept so the page can be paused, stopped and destroyed at the end.
        ActivityController<RewardVideoActivity> controller = Robolectric.buildActivity(RewardVideoActivity.class, page).setup();
        RewardVideoActivity reward = controller.get();
        assertEquals("蜂鸟清理", ((TextView) reward.findViewById(R.id.tv_reward_title)).getText().toString());
        // Six seconds of looper time runs the countdown out, after which the countdown view shows
        // the reward text.
        ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS);
        assertEquals("奖励已获得", ((TextView) reward.findViewById(R.id.tv_reward_countdown)).getText().toString());
        // The call-to-action opens the landing page with web_source reward and reports a click.
        reward.findViewById(R.id.reward_cta).performClick();
        Intent landing = shadowOf(reward).getNextStartedActivity();
        assertEquals("reward", landing.getStringExtra("web_source"));
        reward.findViewById(R.id.tv_reward_close).performClick();
        // The page is taken through destroy before the check, so callbacks sent while it closes
        // are counted; the order must be show, click, close, end.
        controller.pause().stop().destroy();
        assertEquals(Arrays.asList("show welsatro", "click", "close", "end"), events);
    }

    @Test
    public void aRewardShowAfterTwoLoadsReportsToItsCaller() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        int[] loads = new int[1];
        // One counter shared by both loads counts their answers.
        k counter = new k() {
            @Override public void a(String sid) { loads[0]++; }
        };
        g.b().loadAd(activity, h.a().d("welsatro_reward").a(), counter);
        until(() -> loads[0] == 1);
        // The wait clears the 600 ms load throttle, so the second load is not refused.
        Thread.sleep(600);
        g.b().loadAd(activity, h.a().d("welsatro_reward").a(), counter);
        until(() -> loads[0] == 2);
        List<String> events = new ArrayList<>();
        // The listener is an AdCallback, not an e, and it must still get shown and closed from the
        // reward page.
        g.b().showAd(activity, null, "welsatro_reward", new AdCallback() {
            @Override public void onShown(String sid) { events.add("shown"); }
            @Override public void onClosed(String sid) { events.add("closed"); }
        });
        Intent page = shadowOf(activity).getNextStartedActivity();
        ActivityController<RewardVideoActivity> controller = Robolectric.buildActivity(RewardVideoActivity.class, page).setup();
        controller.get().findViewById(R.id.tv_reward_close).performClick();
        controller.pause().stop().destroy();
        assertEquals(Arrays.asList("shown", "closed"), events);
    }

    @Test
    public void aDownloadPlansCardSaysItsDownloadWord() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        boolean[] loaded = new boolean[1];
        g.b().loadAd(activity, h.a().d("welsatro_draw").a(), new k() {
            @Override public void a(String sid) { loaded[0] = true; }
        });
        until(() -> loaded[0]);
        // The card is set as content so it is attached before showAd binds into it.
        CardAdView card = new CardAdView(activity);
        activity.setContentView(card);
        // stream_rw's first plan is a download plan.
        card.showAd(g.b().getNativeAd(activity, "welsatro_draw"), new AdCallback());
        // A download plan's card shows the download wording on its creative view.
        assertEquals("立即下载", ((TextView) card.findViewById(R.id.ad_creative)).getText().toString());
    }

    @Test
    public void loadsEndInTheirErrors() throws Exception {
        int[] streamError = new int[1];
        // The ids nobody_jm and nobody_rw end the stream load in error 10014.
        AdLoader.loadStreamAd(RuntimeEnvironment.getApplication(), "nobody_jm", "nobody_rw", new StreamLoadListener() {
            @Override public void onAdLoadFail(int code, String message) { streamError[0] = code; }
            @Override public void onAdLoaded(StreamAdView view) { }
        });
        // Zero means no error yet, so until waits for any code.
        until(() -> streamError[0] != 0);
        assertEquals(10014, streamError[0]);

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        int[] rewardError = new int[1];
        // The reward load for reward_union_rw fails with 10012, and its failure report joins the
        // code and message on one line.
        AdLoader.loadRewardAd(activity, "reward_jm", "reward_union_rw", new AdRequestCallback() {
            @Override public void onADLoad(RewardAdSession loaded) { }
            @Override public void onError(int code, String message) { rewardError[0] = code; }
        });
        until(() -> rewardError[0] != 0);
        assertEquals(10012, rewardError[0]);
        // Failure reports reach the server on their own time, so they are polled.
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
        // Two loaded ads are awaited, then three more seconds of looper time give a late load or
        // failure a chance to show up.
        until(() -> events.size() >= 2);
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        // Only the two self plans' titles appear, with no failure entry, so the union plan between
        // them was skipped.
        assertEquals(Arrays.asList("蜂鸟加速器", "周末特惠"), events);
    }

    /** Loads a stream position's two ads, binds each into its own container and returns their buttons. */
    static List<TextView> bindStream(Activity activity, String rwId) throws InterruptedException {
        // Each ad of the load arrives as its own StreamAdView; stream_rw gives two.
        List<StreamAdView> ads = new ArrayList<>();
        AdLoader.loadStreamAd(activity, "stream_jm", rwId, new StreamLoadListener() {
            @Override public void onAdLoadFail(int code, String message) { }
            @Override public void onAdLoaded(StreamAdView view) { ads.add(view); }
        });
        until(() -> ads.size() == 2);
        LinearLayout root = new LinearLayout(activity);
        // A new root becomes the activity's content, replacing the views of any earlier
        // bindStream.
        activity.setContentView(root);
        List<TextView> buttons = new ArrayList<>();
        for (StreamAdView ad : ads) {
            FrameLayout container = new FrameLayout(activity);
            // Each ad gets its own 300 by 500 container, in load order.
            root.addView(container, 300, 500);
            // An empty list and a listener that ignores every event are passed; the bind adds the
            // ad's views, text_btn among them, to the container.
            ad.bindAd(activity, container, new ArrayList<>(), new OnStreamAdShowListener() {
                @Override public void onAdStartPlay() { }
                @Override public void onAdPausePlay() { }
                @Override public void onAdResumePlay() { }
                @Override public void onAdComplete() { }
                @Override public void onAdClick(View view) { }
                @Override public void onAdShow() { }
            });
            // reportShow is called after each bind, as it would be once an ad is shown.
            ad.reportShow();
            buttons.add(container.findViewById(R.id.text_btn));
        }
        // Buttons come back in load order, so index 0 is the first plan's.
        return buttons;
    }

    @Test
    public void aDownloadPlanDownloadsItsApkToTheInstallStep() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TextView button = bindStream(activity, "stream_rw").get(0);
        // Two seconds make the button visible, as in the draw test, before it is clicked.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        button.performClick();
        // The button text follows the download until it shows the finished text.
        until(() -> "下载完成".contentEquals(button.getText()));
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        // The finished download starts an installer intent from the application, with the APK MIME
        // type.
        Intent install = app.getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        Thread.sleep(300);
        // A click after the download installs the file it saved.
        button.performClick();
        // The second click installs the saved file, so its intent carries the same data URI as the
        // first.
        assertEquals(install.getData(), app.getNextStartedActivity().getData());

        // stream_broken_rw: an APK the server doesn't have, then one sent without a length. The
        // load throttle reads the wall clock, so the second load waits out its 600 ms.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        Thread.sleep(600);
        List<TextView> broken = bindStream(activity, "stream_broken_rw");
        List<String> texts = new ArrayList<>();
        // Records every text the second button shows while the file sent without a length
        // downloads.
        broken.get(1).addTextChangedListener(new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
            @Override public void onTextChanged(CharSequence s, int start, int before, int count) { texts.add(s.toString()); }
            @Override public void afterTextChanged(Editable s) { }
        });
        broken.get(0).performClick();
        broken.get(1).performClick();
        // The missing APK ends on the failure text and the one without a length on the finished
        // text.
        until(() -> "下载失败".contentEquals(broken.get(0).getText()) && "下载完成".contentEquals(broken.get(1).getText()));
        // No text shown during that download may contain a minus sign; the list is printed in the
        // message if one does.
        assertTrue(texts.toString(), texts.stream().noneMatch(text -> text.contains("-")));
    }

    @Test
    public void theLandingPageShowsItsTitleBarAndBackClosesIt() {
        // Opened with web_source drawad, the page must show its title bar and reload button.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SWebViewActivity.class)
                .putExtra("url", System.getProperty("welsatro.ad.base_url") + "/files/landing.html")
                .putExtra("web_source", "drawad");
        SWebViewActivity page = Robolectric.buildActivity(SWebViewActivity.class, intent).setup().get();
        assertEquals(View.VISIBLE, page.findViewById(R.id.title_bar).getVisibility());
        assertEquals(View.VISIBLE, page.findViewById(R.id.btn_reload).getVisibility());
        page.findViewById(R.id.btn_back).performClick();
        assertTrue(page.isFinishing());
    }

    @Test
    public void theLandingPagesBridgeAnswersItsOwnPageOnly() throws Exception {
        String landing = System.getProperty("welsatro.ad.base_url") + "/files/landing.html";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SWebViewActivity.class).putExtra("url", landing);
        SWebViewActivity page = Robolectric.buildActivity(SWebViewActivity.class, intent).setup().get();
        WebView web = page.findViewById(R.id.web_view);
        // The bridge is read back from the WebView under the name bridge, so its methods can be
        // called directly.
        WebViewFragment.JsBridge bridge = (WebViewFragment.JsBridge) shadowOf(web).getJavascriptInterface("bridge");
        // onPageStarted tells the client which page is loading; the bridge answers only while that
        // is the landing URL.
        shadowOf(web).getWebViewClient().onPageStarted(web, landing, null);
        // openPage takes a URL-encoded link and opens the decoded one.
        bridge.openPage(URLEncoder.encode(landing, "UTF-8"));
        ShadowLooper.idleMainLooper();
        // The started intent's data is the decoded landing URL.
        assertEquals(Uri.parse(landing), shadowOf(page).getNextStartedActivity().getData());
        // Once the page has gone on to another site, that site's calls do nothing.
        shadowOf(web).getWebViewClient().onPageStarted(web, System.getProperty("video.api.base_url") + "standard/channels", null);
        // closeWebView while another site is loading leaves the page open.
        bridge.closeWebView();
        assertFalse(page.isFinishing());
        shadowOf(web).getWebViewClient().onPageStarted(web, landing, null);
        // Back on the landing URL, the same call finishes the page.
        bridge.closeWebView();
        assertTrue(page.isFinishing());
    }

    /** A landing page that keeps the intent it hands to startActivityIfNeeded. */
    public static class RecordingLandingPage extends SWebViewActivity {
        /**
         * The intent handed to startActivityIfNeeded, or null if none was.
         */
        Intent opened;

        @Override
        public boolean startActivityIfNeeded(Intent intent, int requestCode) {
            // Kept instead of started; returning true tells the caller it was handled.
            opened = intent;
            return true;
        }
    }

    @Test
    public void anIntentLinkOpensWithoutItsSelector() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RecordingLandingPage.class)
                .putExtra("url", System.getProperty("welsatro.ad.base_url") + "/files/landing.html");
        RecordingLandingPage page = Robolectric.buildActivity(RecordingLandingPage.class, intent).setup().get();
        WebView web = page.findViewById(R.id.web_view);
        // A link that opens the phone's app market, named by the link's selector.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web,
                "intent:#Intent;action=android.intent.action.MAIN;SEL;category=android.intent.category.APP_MARKET;end");
        // The link was turned into an intent and handed on, with its selector removed.
        assertNotNull(page.opened);
        assertNull(page.opened.getSelector());
    }

    @Test
    public void aDownloadThatCannotWriteItsFileFails() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TextView button = bindStream(activity, "stream_rw").get(0);
        // The manager is a singleton: it is made anew over this test's files, and again after it.
        Field instance = DownloadManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        // Clearing the static instance makes getInstance build a new manager that reads its cache
        // path afresh.
        instance.set(null, null);
        Method getInstance = DownloadManager.class.getDeclaredMethod("getInstance");
        getInstance.setAccessible(true);
        Field cachePath = DownloadManager.class.getDeclaredField("cachePath");
        cachePath.setAccessible(true);
        // The cache folder is read from the new instance's private cachePath field.
        File dir = new File((String) cachePath.get(getInstance.invoke(null)));
        // A folder stands where the download plan's temporary file goes.
        new File(dir, "p_app_app.apk").delete();
        File inTheWay = new File(dir, "p_app_app.apk.tmp/kept");
        // mkdirs makes both the .tmp folder and a child inside it, after the delete above removed
        // any APK left from an earlier download.
        assertTrue(inTheWay.mkdirs());
        try {
            // Two seconds make the button clickable, as in the download test.
            ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
            button.performClick();
            until(() -> "下载失败".contentEquals(button.getText()));
        } finally {
            // The child is deleted before its folder because File.delete does not remove a folder
            // with contents; the instance is then cleared so later tests get a fresh manager.
            inTheWay.delete();
            inTheWay.getParentFile().delete();
            instance.set(null, null);
        }
    }
}
