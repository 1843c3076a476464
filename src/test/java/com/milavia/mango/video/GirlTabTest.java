/*
 * Exercises the short-video feed behind MainActivity's girl tab under Robolectric, with a
 * simulated phone installed and Wi-Fi permissions granted up front. Most tests call openGirlTab,
 * which sets main, feed and list and waits through VideoApiTest.await until the first page's
 * player has a url and has left STATE_IDLE; video() and the other helpers read those fields. The
 * tests cover likes, the double-tap heart, downloads, the live wallpaper, the author grid and the
 * tiny player, and check that a url fetched late lands on its own Video, not on the page now
 * shown. Private fields and methods are reached through reflection.
 */
package com.milavia.mango.video;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.os.SystemClock;
import android.service.wallpaper.WallpaperService;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.exoplayer2.SimpleExoPlayer;
import com.milavia.ad.sdk.FunAdActivity;
import com.milavia.app.wifi.MainActivity;
import com.milavia.app.wifi.SimulatedPhone;
import com.milavia.mango.video.entity.Video;
import com.milavia.mango.video.haotu.HaoTuAuthorActivity;
import com.milavia.mango.video.haotu.HaoTuTinyVideoFragment;
import com.milavia.mango.video.haotu.HaotuTinyPlayerActivity;
import com.milavia.mango.video.haotu.HaotuVideoAdapter;
import com.milavia.mango.video.haotu.TinyVideoAdapter;
import com.milavia.mango.video.player.custom.exo.TinyVideoView;
import com.milavia.mango.video.player.custom.ui.TinyVideoController;
import com.milavia.mango.video.sdk.VideoSdk;
import com.milavia.mango.video.tiny.StandardTinyVideoAdapter;
import com.milavia.mango.video.tiny.VideoWallpaper;
import com.milavia.mango.video.view.ViewPagerLayoutManager;
import com.milavia.mango.video.view.refresh.SmartRefreshLayout;
import com.milavia.mango.video.videoplayer.core.VideoPlayer;
import com.wifi.bjyg.fengniao.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static com.milavia.mango.video.VideoApiTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The girl tab from the main screen: the short-video feed, likes, downloads, wallpaper, tiny player. */
@RunWith(RobolectricTestRunner.class)
public class GirlTabTest {

    /**
     * Set by openGirlTab; the tests that build their own activity use a local of the same name
     * instead.
     */
    private MainActivity main;
    private HaoTuTinyVideoFragment feed;
    private RecyclerView list;

    /** Opens the girl tab and waits until its first page plays the stand-in's url. */
    private TinyVideoAdapter.TinyVideoViewHolder openGirlTab() {
        // the home tab's Wi-Fi permissions were granted before, so it asks for none
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_WIFI_STATE,
                Manifest.permission.CHANGE_WIFI_STATE, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION);
        // the phone's live-wallpaper picker, as the start command's host has it
        SimulatedPhone.install(RuntimeEnvironment.getApplication());
        // setup() runs create, start and resume, so the tab bar exists for the click that follows.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The click adds the feed fragment under the tag tab_girl_tab, which the next line looks
        // up.
        main.findViewById(R.id.girl_tab).performClick();
        feed = (HaoTuTinyVideoFragment) main.getSupportFragmentManager().findFragmentByTag("tab_girl_tab");
        list = feed.getView().findViewById(R.id.recycler_view);
        // four videos, and a draw-ad card after the first page when an ad is ready
        await(() -> list.getAdapter().getItemCount() >= 4 && list.findViewHolderForAdapterPosition(0) != null);
        // Position 0 holds the first video, since an ad card only comes after the first page.
        TinyVideoAdapter.TinyVideoViewHolder page = (TinyVideoAdapter.TinyVideoViewHolder) list.findViewHolderForAdapterPosition(0);
        // the selected page gets its url and its player starts
        await(() -> page.videoView.getUrl() != null && page.videoView.getCurrentPlayState() != VideoPlayer.STATE_IDLE);
        return page;
    }

    private Video video(int position) {
        // Returns the model behind an adapter position, which can be an ad card rather than a
        // video; callers check isAd where that matters.
        return ((TinyVideoAdapter) list.getAdapter()).getVideo(position);
    }

    @Test
    public void feedPlaysTheSelectedPageAndLoadsMore() {
        TinyVideoAdapter.TinyVideoViewHolder page = openGirlTab();
        assertEquals(1, video(0).orientation);
        // The page's url is built from the video's haotuVideoId under /media/ with a .wav suffix.
        assertTrue(page.videoView.getUrl().endsWith("/media/" + video(0).haotuVideoId + ".wav"));
        int firstPage = list.getAdapter().getItemCount();
        ((SmartRefreshLayout) feed.getView().findViewById(R.id.refresh_layout)).autoLoadMore();
        // Loading more appends exactly two items to the count of the first page.
        await(() -> list.getAdapter().getItemCount() == firstPage + 2);
    }

    @Test
    public void likeTogglesAndDoubleTapShowsTheHeartAtTheFinger() {
        TinyVideoAdapter.TinyVideoViewHolder page = openGirlTab();
        // Each tap on likeView flips the video's like flag: on, then back off.
        page.likeView.performClick();
        assertTrue(video(0).like);
        page.likeView.performClick();
        assertFalse(video(0).like);

        // Scans videoView's direct children for the TinyVideoController; if there are several, the
        // last one is kept.
        TinyVideoController controller = null;
        for (int i = 0; i < page.videoView.getChildCount(); i++) {
            if (page.videoView.getChildAt(i) instanceof TinyVideoController) {
                controller = (TinyVideoController) page.videoView.getChildAt(i);
            }
        }
        ViewGroup decor = (ViewGroup) main.getWindow().getDecorView();
        // Child count before the double tap; the heart is added to the decor as one more child.
        int before = decor.getChildCount();
        long t = SystemClock.uptimeMillis();
        // touches at (300, 500) on the screen, seen by the view at (20, 40)
        for (long[] step : new long[][]{{0, MotionEvent.ACTION_DOWN}, {50, MotionEvent.ACTION_UP},
                {120, MotionEvent.ACTION_DOWN}, {160, MotionEvent.ACTION_UP}}) {
            // obtain sets the raw position to (300, 500), and setLocation then moves only the
            // view-relative point to (20, 40). The second down comes 120 ms after the first, so
            // the four events form a double tap.
            MotionEvent event = MotionEvent.obtain(t, t + step[0], (int) step[1], 300, 500, 0);
            event.setLocation(20, 40);
            controller.dispatchTouchEvent(event);
        }
        // The double tap likes the video again after the two clicks above left it unliked.
        assertTrue(video(0).like);
        assertEquals(before + 1, decor.getChildCount());
        ImageView heart = (ImageView) decor.getChildAt(before);
        // The heart's x plus half its layout width lands on the raw x of 300 within one pixel, so
        // it is placed from the screen coordinates, not from the view-relative 20.
        assertEquals(300, heart.getX() + heart.getLayoutParams().width / 2f, 1);
    }

    @Test
    public void moreDownloadsTheVideoWithToastsAndMediaScan() {
        TinyVideoAdapter.TinyVideoViewHolder page = openGirlTab();
        page.moreView.performClick();
        // The start toast shows at once on the click, while the end toast only comes after the
        // download completes, hence the await.
        assertEquals(main.getString(R.string.video_download_start_tip), ShadowToast.getTextOfLatestToast());
        // The expected name is the absolute value of the play url's hashCode with .mp4 appended,
        // inside the SDK's download directory.
        File file = new File(VideoSdk.getInstance().getDownloadPath(), Math.abs(video(0).playUrl.hashCode()) + ".mp4");
        await(() -> main.getString(R.string.video_download_end_tip).equals(ShadowToast.getTextOfLatestToast()));
        // A standard WAV header is 44 bytes, so a longer file carries sample data beyond the
        // header.
        assertTrue(file.length() > 44);
        // The video records where it was saved; the wallpaper test relies on this path.
        assertEquals(file.getPath(), video(0).path);
        assertTrue(shadowOf(main.getApplication()).getBroadcastIntents().stream().anyMatch(scan ->
                Intent.ACTION_MEDIA_SCANNER_SCAN_FILE.equals(scan.getAction())
                        && ("file://" + file.getPath()).equals(scan.getDataString())));
    }

    @Test
    public void wallpaperSavesThePathAsksThePickerAndTheEnginePlaysIt() throws Exception {
        TinyVideoAdapter.TinyVideoViewHolder page = openGirlTab();
        page.wallpaperView.performClick();
        ShadowLooper.idleMainLooper();
        // the full-screen ad before the wallpaper: the user leaves it
        Intent ad = shadowOf(main).getNextStartedActivity();
        assertEquals(FunAdActivity.class.getName(), ad.getComponent().getClassName());
        // Building the ad activity through setup and then destroying it models the user leaving
        // the ad, after which the wallpaper flow goes on.
        Robolectric.buildActivity(FunAdActivity.class, ad).setup().destroy();
        // One-slot array so the lambda can keep the intent; getNextStartedActivityForResult pops
        // an entry on each call, so other intents are dropped until the live-wallpaper change
        // request shows up.
        Intent[] asked = {null};
        await(() -> {
            ShadowActivity.IntentForResult next = shadowOf(main).getNextStartedActivityForResult();
            if (next != null && WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER.equals(next.intent.getAction())) {
                asked[0] = next.intent;
            }
            return asked[0] != null;
        });
        Intent ask = asked[0];
        // The picker is asked for the VideoWallpaper service component.
        assertEquals(VideoWallpaper.class.getName(), ((ComponentName) ask.getParcelableExtra(
                WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT)).getClassName());
        // The chosen video's downloaded path has been stored for the wallpaper before the picker
        // is asked.
        assertEquals(video(0).path, VideoWallpaper.getWallpaperPath());
        // SimulatedPhone.answer replies to the picker request, and the success toast follows.
        SimulatedPhone.answer(main, ask);
        assertEquals(main.getString(R.string.wallpaper_set_success), ShadowToast.getTextOfLatestToast());

        // A separately created service and engine must find the path saved above on their own.
        VideoWallpaper service = Robolectric.setupService(VideoWallpaper.class);
        WallpaperService.Engine engine = service.onCreateEngine();
        engine.onSurfaceCreated(engine.getSurfaceHolder());
        // The engine keeps its ExoPlayer in a private field named player, read here by reflection.
        Field field = engine.getClass().getDeclaredField("player");
        field.setAccessible(true);
        SimpleExoPlayer player = (SimpleExoPlayer) field.get(engine);
        assertEquals("file://" + video(0).path, player.getCurrentMediaItem().localConfiguration.uri.toString());
        assertEquals(0f, player.getVolume(), 0);
        assertTrue(player.getPlayWhenReady());
    }

    @Test
    public void tinyPlayerPlaysFromTheGivenIndex() {
        // These videos have no play urls, so the player must fetch the url for the page it opens
        // on.
        ArrayList<Video> videos = portraitVideos();
        Intent intent = new Intent(VideoSdk.getInstance().getContext(), HaotuTinyPlayerActivity.class)
                .putExtra("data", videos).putExtra("position", 1);
        HaotuTinyPlayerActivity player = Robolectric.buildActivity(HaotuTinyPlayerActivity.class, intent).setup().get();
        RecyclerView pages = player.findViewById(R.id.recycler_view);
        await(() -> pages.findViewHolderForAdapterPosition(1) != null
                && ((TinyVideoAdapter.TinyVideoViewHolder) pages.findViewHolderForAdapterPosition(1)).videoView.getUrl() != null);
        TinyVideoAdapter.TinyVideoViewHolder page = (TinyVideoAdapter.TinyVideoViewHolder) pages.findViewHolderForAdapterPosition(1);
        // Page 1 is v14, so its fetched url ends with v14's media path.
        assertTrue(page.videoView.getUrl().endsWith("/media/v14.wav"));
        // Having a url is not enough: the player must also leave STATE_IDLE.
        await(() -> page.videoView.getCurrentPlayState() != VideoPlayer.STATE_IDLE);
    }

    @Test
    public void thePageShowsAuthorAndTitleAndTheAuthorsGridOpensTheTinyPlayerAtAVideo() {
        TinyVideoAdapter.TinyVideoViewHolder page = openGirlTab();
        TextView author = page.videoView.findViewById(R.id.author);
        TextView title = page.videoView.findViewById(R.id.title);
        // Both labels are visible over the playing video.
        assertTrue(author.isShown() && title.isShown());
        assertEquals(video(0).getAuthor() + " " + video(0).title, author.getText() + " " + title.getText());
        author.performClick();
        // The author click starts HaoTuAuthorActivity from main; it is built from that intent
        // here.
        HaoTuAuthorActivity authorPage = Robolectric.buildActivity(HaoTuAuthorActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        RecyclerView grid = authorPage.findViewById(R.id.recycler_view);
        await(() -> grid.findViewHolderForAdapterPosition(1) != null);
        // Clicking the second grid cell starts the tiny player with the author's list under data,
        // so index 1 of that list is the clicked video.
        grid.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent intent = shadowOf(authorPage).getNextStartedActivity();
        Video second = ((ArrayList<Video>) intent.getSerializableExtra("data")).get(1);
        RecyclerView pages = Robolectric.buildActivity(HaotuTinyPlayerActivity.class, intent).setup().get()
                .findViewById(R.id.recycler_view);
        await(() -> pages.findViewHolderForAdapterPosition(1) != null && ((TinyVideoAdapter.TinyVideoViewHolder)
                pages.findViewHolderForAdapterPosition(1)).videoView.getUrl() != null);
        String url = ((TinyVideoAdapter.TinyVideoViewHolder) pages.findViewHolderForAdapterPosition(1)).videoView.getUrl();
        // The tiny player's page 1 plays the clicked video's media.
        assertTrue(url.endsWith("/media/" + second.haotuVideoId + ".wav"));
    }

    @Test
    public void theVideoPlaysOnThroughTheAdLoopsShowAndHideSteps() {
        TinyVideoAdapter.TinyVideoViewHolder page = openGirlTab();
        // the ad loop's show step comes 2 s in, its hide step 10 s later
        ShadowLooper.idleMainLooper(15, TimeUnit.SECONDS);
        assertTrue(page.videoView.isPlaying());
    }

    @Test
    public void onlyItsOwnStorageRequestToastsAndTheLastAdCardIsAnnouncedWhereItGoes() throws Exception {
        openGirlTab();
        // A denied result (-1 is PERMISSION_DENIED) under request code 7 must not produce the
        // storage toast, which is reserved for the fragment's own request.
        feed.onRequestPermissionsResult(7, new String[]{"x"}, new int[]{-1});
        assertNotEquals(main.getString(R.string.please_agree_storage), ShadowToast.getTextOfLatestToast());

        // the current page is the second-to-last: the ad card goes at the end and is announced there
        int[] inserted = {-1};
        // Records the start position of the next insertion the adapter announces.
        list.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                inserted[0] = positionStart;
            }
        });
        // mCurPos is forced to size - 2, the second-to-last item; with 5 items it becomes 3, and
        // the card should then go at position 5.
        Field curPos = HaoTuTinyVideoFragment.class.getDeclaredField("mCurPos");
        curPos.setAccessible(true);
        int size = list.getAdapter().getItemCount();
        curPos.setInt(feed, size - 2);
        Method insert = HaoTuTinyVideoFragment.class.getDeclaredMethod("insertAdCard");
        insert.setAccessible(true);
        insert.invoke(feed);
        // The new item at the old size is an ad, and the observer was told that same position, so
        // the insert is announced where it happened.
        assertTrue(video(size).isAd());
        assertEquals(size, inserted[0]);
    }

    @Test
    public void portraitGridItemOpensTheTinyPlayerAtIt() {
        // A standalone grid in a plain RecyclerView, independent of the girl tab.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Video landscape = new Video();
        Video portrait = new Video();
        // Only the second video is portrait; the first keeps the default orientation.
        portrait.orientation = Video.ORIENTATION_PORTRAIT;
        HaotuVideoAdapter grid = new HaotuVideoAdapter(main);
        RecyclerView list = new RecyclerView(main);
        list.setLayoutManager(new androidx.recyclerview.widget.GridLayoutManager(main, 3));
        list.setAdapter(grid);
        grid.setVideos(new ArrayList<>(Arrays.asList(landscape, portrait)));
        // Measured and laid out by hand because this RecyclerView is never attached to a window;
        // without it there would be no view holders to find.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(HaotuTinyPlayerActivity.class.getName(), intent.getComponent().getClassName());
        // The intent carries the clicked position, 1.
        assertEquals(1, intent.getIntExtra("position", 0));
        HaotuTinyPlayerActivity player = Robolectric.buildActivity(HaotuTinyPlayerActivity.class, intent).setup().get();
        // The tiny player receives both videos, the landscape one included, so its list counts 2.
        assertEquals(2, ((RecyclerView) player.findViewById(R.id.recycler_view)).getAdapter().getItemCount());
    }

    @Test
    public void aLateUrlReplyStaysWithItsVideoWhenTheRowShowsAnotherOne() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TinyVideoAdapter tiny = new TinyVideoAdapter(main, null);
        StandardTinyVideoAdapter feed2 = new StandardTinyVideoAdapter(main, null);
        // Both adapter kinds go through the same scenario, each with its own list and
        // RecyclerView.
        for (RecyclerView.Adapter<?> adapter : Arrays.<RecyclerView.Adapter<?>>asList(tiny, feed2)) {
            List<Video> videos = adapter == tiny ? tiny.getVideos() : feed2.getVideos();
            Video first = new Video();
            // first has only its ids, so binding its row starts a url fetch; next already carries
            // a url and needs none.
            first.haotuVideoId = first.videoId = "v13";
            Video next = new Video();
            next.playUrl = "http://127.0.0.1/media/v14.wav";
            videos.add(first);
            RecyclerView rows = new RecyclerView(main);
            // No item animator, so notifyItemChanged rebinds the existing row and getChildAt(0)
            // still finds it afterwards.
            rows.setItemAnimator(null);
            rows.setLayoutManager(new LinearLayoutManager(main));
            rows.setAdapter(adapter);
            Runnable layout = () -> {
                rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
                rows.layout(0, 0, 1080, 1920);
            };
            // The first layout binds row 0 to first, which starts its url request.
            layout.run();
            // the row is bound to the next video before the first one's url arrives
            videos.set(0, next);
            adapter.notifyItemChanged(0);
            layout.run();
            // The late reply is written to first's playUrl, while the row keeps showing next's
            // url.
            await(() -> !TextUtils.isEmpty(first.playUrl));
            assertTrue(first.playUrl.endsWith("/media/v13.wav"));
            assertEquals(next.playUrl, ((TinyVideoView) rows.getChildAt(0).findViewById(R.id.video_view)).getUrl());
        }
    }

    /** Three portrait videos of the stand-in's catalogue, without their play urls. */
    private static ArrayList<Video> portraitVideos() {
        ArrayList<Video> videos = new ArrayList<>();
        // Ids v13 to v15, all portrait; playUrl is left unset.
        for (String id : new String[]{"v13", "v14", "v15"}) {
            Video video = new Video();
            video.haotuVideoId = id;
            video.orientation = Video.ORIENTATION_PORTRAIT;
            videos.add(video);
        }
        return videos;
    }

    /** Selects a page as the pager does after a swipe. */
    private static void select(RecyclerView pages, int position) throws Exception {
        // Calls the layout manager's private pageListener directly with the position and both
        // flags false, as the pager would after a swipe.
        Field field = ViewPagerLayoutManager.class.getDeclaredField("pageListener");
        field.setAccessible(true);
        ((ViewPagerLayoutManager.PageListener) field.get(pages.getLayoutManager())).onPageSelected(position, false, false);
    }

    @Test
    public void aUrlArrivingAfterTheUserSwipedBackStaysOffTheShownPage() throws Exception {
        TinyVideoAdapter.TinyVideoViewHolder page = openGirlTab();
        // Starts at 1 and skips ad cards and videos that already have a url, so selecting the page
        // it stops on starts a fresh fetch.
        int later = 1;
        while (video(later).isAd() || !TextUtils.isEmpty(video(later).playUrl)) {
            later++;
        }
        String url = page.videoView.getUrl();
        // Selects that page and then page 0 again before the fetch has returned.
        select(list, later);
        select(list, 0);
        int fetched = later;
        await(() -> !TextUtils.isEmpty(video(fetched).playUrl));
        // The reply filled video(later), but page 0's player url and its video's url are
        // unchanged.
        assertEquals(url, page.videoView.getUrl());
        assertEquals(url, video(0).playUrl);
    }

    @Test
    public void tinyPlayerKeepsALeftPagesUrlOffTheShownPage() throws Exception {
        ArrayList<Video> videos = portraitVideos();
        Intent intent = new Intent(VideoSdk.getInstance().getContext(), HaotuTinyPlayerActivity.class)
                .putExtra("data", videos);
        RecyclerView pages = Robolectric.buildActivity(HaotuTinyPlayerActivity.class, intent).setup().get()
                .findViewById(R.id.recycler_view);
        // 200 ms of looper time for the pager's first layout and page selection.
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        TinyVideoAdapter adapter = (TinyVideoAdapter) pages.getAdapter();
        TinyVideoView first = ((TinyVideoAdapter.TinyVideoViewHolder) pages.findViewHolderForAdapterPosition(0)).videoView;
        await(() -> first.getUrl() != null && first.getCurrentPlayState() != VideoPlayer.STATE_IDLE);
        String url = first.getUrl();
        // the user swipes to the second page and back before its url arrives
        pages.scrollBy(0, pages.getHeight() / 2);
        select(pages, 1);
        select(pages, 0);
        await(() -> !TextUtils.isEmpty(adapter.getVideo(1).playUrl));
        // Real time passes and the looper is idled, so work scheduled by the reply has run before
        // the checks.
        Thread.sleep(300);
        ShadowLooper.idleMainLooper();
        assertEquals(url, first.getUrl());
        assertEquals(url, adapter.getVideo(0).playUrl);
    }
}
