/*
 * Drives the video screens through real activities and fragments under Robolectric, using
 * VideoApiTest.await to run the main looper until network replies have changed the views. Several
 * tests open MainActivity's video tab and follow the data from the channel tabs into the feed
 * adapter, then into the shared player that PlayerManager hands out under the key video, and on to
 * the detail and author activities through the intents they start. Others host a single fragment
 * or adapter on its own to check the retry view, the stored recommend channel id, the tab count
 * after the view is rebuilt, insert notices and a download that outlives its feed. VideoCacheStore
 * and PlayerManager keep state across tests, so the tests that depend on it set or clear it first.
 */
package com.milavia.mango.video;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.google.android.material.tabs.TabLayout;
import com.milavia.app.wifi.MainActivity;
import com.milavia.mango.video.data.VideoCacheStore;
import com.milavia.mango.video.entity.Video;
import com.milavia.mango.video.haotu.HaotuVideoAdapter;
import com.milavia.mango.video.home.VideoAdapter;
import com.milavia.mango.video.home.VideoFragment;
import com.milavia.mango.video.view.EmptyRetryView;
import com.milavia.mango.video.haotu.FeedVideoAdapter;
import com.milavia.mango.video.haotu.HaoTuAuthorActivity;
import com.milavia.mango.video.haotu.HaoTuVideoDetailActivity;
import com.milavia.mango.video.haotu.HaoTuVideoFragment;
import com.milavia.mango.video.haotu.HaoTuVideoListFragment;
import com.milavia.mango.video.view.refresh.SmartRefreshLayout;
import com.milavia.mango.video.videoplayer.core.PlayerManager;
import com.milavia.mango.video.videoplayer.core.VideoPlayer;
import com.wifi.bjyg.fengniao.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static com.milavia.mango.video.VideoApiTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The video tab from the main screen: channels, feed pages, inline play, detail and author screens. */
@RunWith(RobolectricTestRunner.class)
public class VideoTabTest {

    @Test
    public void videoTabShowsChannelsFeedAndPlaysInline() {
        // setup() takes the activity through create, start and resume, so its views exist before
        // the tab is clicked.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Clicking the tab brings up the fragment that is looked up below by the tag
        // tab_video_tab.
        main.findViewById(R.id.video_tab).performClick();
        // The home tab's list is in the window too: the video tab's views are looked up in its own fragment.
        View videoTab = main.getSupportFragmentManager().findFragmentByTag("tab_video_tab").getView();
        // The list appears only after the fragment has built its tabs and pages, so this waits on
        // the looper.
        await(() -> videoTab.findViewById(R.id.recycler_view) != null);
        TabLayout tabs = videoTab.findViewById(R.id.tab_layout);
        // Five channel tabs, the first named as the channel 15020 that VideoApiTest reads first.
        assertEquals(5, tabs.getTabCount());
        assertEquals("推荐", tabs.getTabAt(0).getText().toString());

        RecyclerView list = videoTab.findViewById(R.id.recycler_view);
        // Four or more rows means the first page has arrived; its size is kept to tell when the
        // next page is appended.
        await(() -> list.getAdapter().getItemCount() >= 4);
        int firstPage = list.getAdapter().getItemCount();
        // channel 15020 with ads on marks some videos and mixes in hot ones, but keeps the server's order
        assertTrue(VideoCacheStore.isAdEnabled());
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < firstPage; i++) {
            Video item = ((FeedVideoAdapter) list.getAdapter()).getItem(i);
            // Rows without a haotuVideoId are left out, so only the feed's own videos are checked
            // against the server's order.
            if (item.haotuVideoId != null) {
                titles.add(item.title);
            }
        }
        assertEquals(Arrays.asList("清晨的菜市场", "老街的一天", "雨后的小巷", "夜市美食"), titles);
        ((SmartRefreshLayout) videoTab.findViewById(R.id.refresh_layout)).autoLoadMore();
        // autoLoadMore asks for the next page, and a count above firstPage shows it was appended,
        // not swapped in.
        await(() -> list.getAdapter().getItemCount() > firstPage);

        // tapping the play area fetches the url and plays in the row
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        // Measuring and laying out at 1080 by 1920 makes the RecyclerView bind its rows, which
        // findViewHolderForAdapterPosition needs.
        list.layout(0, 0, 1080, 1920);
        FeedVideoAdapter.VideoViewHolder row = (FeedVideoAdapter.VideoViewHolder) list.findViewHolderForAdapterPosition(0);
        Video video = ((FeedVideoAdapter) list.getAdapter()).getItem(0);
        // Clicking the cover requests the play URL; the wait is on the same Video object the
        // adapter holds, whose playUrl gets filled in.
        row.itemView.findViewById(R.id.cover).performClick();
        await(() -> video.playUrl != null);
        // The player is shared and looked up by its page key; after the tap it must sit in this
        // row's playerContainer.
        VideoPlayer<?> player = PlayerManager.getInstance().getPlayer("video");
        assertSame(row.playerContainer, player.getParent());
        assertTrue(player.getUrl().endsWith(".wav"));
        // Any state other than idle shows playback was started on the fetched URL.
        assertNotEquals(VideoPlayer.STATE_IDLE, player.getCurrentPlayState());
        // the start is reported through the app's reporter
        assertTrue(ShadowLog.getLogsForTag("wifi").stream().anyMatch(log -> log.msg.equals("event video_play")));

        // tapping the row opens the detail screen with that video
        list.layout(0, 0, 1080, 1920);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        // Robolectric records the started intent instead of launching it; the Video travels as a
        // Serializable extra under the key data.
        Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals(HaoTuVideoDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(video.title, ((Video) detail.getSerializableExtra("data")).title);
    }

    @Test
    public void emptyOrFailedFeedShowsTheRetryView() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // The channel id none yields no feed, so the fragment ends with a retry view as the last
        // child of list_root, which is awaited.
        activity.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, HaoTuVideoListFragment.newInstance("none")).commitNow();
        ViewGroup listRoot = activity.findViewById(R.id.list_root);
        await(() -> listRoot.getChildAt(listRoot.getChildCount() - 1) instanceof EmptyRetryView);
        assertEquals("加载失败，点击重试",
                ((TextView) listRoot.getChildAt(listRoot.getChildCount() - 1)).getText().toString());
    }

    @Test
    public void standardChannelTabsStoreTheRecommendChannel() {
        // Cleared first because VideoCacheStore keeps values between tests, so only
        // VideoFragment's own channel load can set it back to 15020.
        VideoCacheStore.setRecommendChannelId("");
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, VideoFragment.newInstance()).commitNow();
        // The tab count is checked straight after commitNow, while the id is awaited, since it is
        // stored from the channel reply.
        assertEquals(5, ((TabLayout) activity.findViewById(R.id.tab_layout)).getTabCount());
        await(() -> "15020".equals(VideoCacheStore.getRecommendChannelId()));
    }

    @Test
    public void appendedRowsAreAnnouncedAsInserted() {
        List<int[]> inserted = new ArrayList<>();
        // Records each insert range, so one observer can check both adapters' appends against the
        // same numbers.
        RecyclerView.AdapterDataObserver observer = new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                inserted.add(new int[]{positionStart, itemCount});
            }
        };
        List<Video> three = Arrays.asList(new Video(), new Video(), new Video());
        VideoAdapter list = new VideoAdapter(RuntimeEnvironment.getApplication(), "sid");
        // Filled before the observer is registered, so the first three rows are not recorded.
        list.setVideos(three);
        list.registerAdapterDataObserver(observer);
        // Appending two to three rows must be announced as an insert at start 3 with count 2.
        list.appendVideos(three.subList(0, 2));
        HaotuVideoAdapter grid = new HaotuVideoAdapter(RuntimeEnvironment.getApplication());
        grid.setVideos(three);
        grid.registerAdapterDataObserver(observer);
        grid.appendVideos(three.subList(0, 2));
        // Exactly two records, one per adapter, each start 3 and count 2.
        assertEquals(2, inserted.size());
        for (int[] range : inserted) {
            assertEquals(3, range[0]);
            assertEquals(2, range[1]);
        }
    }

    @Test
    public void detailShowsRecommendationsAndOpensTheAuthorPage() {
        // A Video built in code with an author id, passed under data as a feed row would pass it.
        Video video = new Video();
        video.haotuVideoId = "v01";
        video.title = "清晨的菜市场";
        video.author = new com.milavia.mango.video.entity.Author();
        video.author.id = "a1";
        video.author.name = "小城故事";
        Intent intent = new Intent().putExtra("data", video);
        // The intent gets the app package and the detail class name so buildActivity can resolve
        // the activity.
        HaoTuVideoDetailActivity detail = Robolectric.buildActivity(HaoTuVideoDetailActivity.class,
                intent.setClassName("com.wifi.bjyg.fengniao", HaoTuVideoDetailActivity.class.getName())).setup().get();
        RecyclerView recommendations = detail.findViewById(R.id.recycler_view);
        // The recommendations come from the network and are awaited, while the title is shown from
        // the extra and read at once.
        await(() -> recommendations.getAdapter().getItemCount() > 0);
        assertEquals("清晨的菜市场", ((TextView) detail.findViewById(R.id.title)).getText().toString());

        detail.findViewById(R.id.author).performClick();
        Intent next = shadowOf(detail).getNextStartedActivity();
        assertEquals(HaoTuAuthorActivity.class.getName(), next.getComponent().getClassName());
        // The author screen is built from the intent the author click started, so it gets the
        // author the detail screen passed on.
        HaoTuAuthorActivity author = Robolectric.buildActivity(HaoTuAuthorActivity.class, next).setup().get();
        TextView sign = author.findViewById(R.id.sign);
        // The author's sign text is filled in from a reply, so a non-empty text is awaited before
        // it is compared.
        await(() -> sign.getText().length() > 0);
        assertEquals("记录小城里的日常", sign.getText().toString());
        RecyclerView videos = author.findViewById(R.id.recycler_view);
        await(() -> videos.getAdapter().getItemCount() > 0);
    }

    @Test
    public void firstTapOnPlayHoldsThePlayerInTheRowAndDoubleTapGoesFullScreen() {
        // an earlier test's video page was never destroyed: drop its shared player as its end would
        PlayerManager.getInstance().onPageDestroyed("video");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.video_tab).performClick();
        View videoTab = main.getSupportFragmentManager().findFragmentByTag("tab_video_tab").getView();
        await(() -> videoTab.findViewById(R.id.recycler_view) != null);
        RecyclerView list = videoTab.findViewById(R.id.recycler_view);
        // Row 0 exists only after the feed reply and a layout pass, so it is awaited before its
        // cover is clicked.
        await(() -> list.findViewHolderForAdapterPosition(0) != null);
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.cover).performClick();
        VideoPlayer<?> player = PlayerManager.getInstance().getPlayer("video");
        await(() -> player.getUrl() != null);
        // A second of looper time lets the player settle into its row after the URL arrives.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // the row on screen holds the playing player
        assertSame(((FeedVideoAdapter.VideoViewHolder) list.findViewHolderForAdapterPosition(0)).playerContainer,
                player.getParent());
        // Attached to the window shows the row is really on screen, not only that the player has a
        // parent.
        assertTrue(player.isAttachedToWindow());

        // Two down and up pairs on one gesture clock: taps at 0 to 50 ms and 120 to 160 ms after
        // t, with 70 ms between them.
        long t = SystemClock.uptimeMillis();
        for (long[] step : new long[][]{{0, MotionEvent.ACTION_DOWN}, {50, MotionEvent.ACTION_UP},
                {120, MotionEvent.ACTION_DOWN}, {160, MotionEvent.ACTION_UP}}) {
            // The events go to the player's last child, the one drawn on top of the others.
            player.getChildAt(player.getChildCount() - 1).dispatchTouchEvent(
                    MotionEvent.obtain(t, t + step[0], (int) step[1], 100, 100, 0));
        }
        // Full screen moves the player out of the row into the activity's content view.
        assertTrue(player.isFullScreen());
        assertSame(main.findViewById(android.R.id.content), player.getParent());
    }

    @Test
    public void hotVideoDetailListsTheStandardVideosOfItsChannel() {
        // Set before the tab opens, so the hot video's detail has a channel whose standard videos
        // it can list.
        VideoCacheStore.setRecommendChannelId("15020");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.video_tab).performClick();
        View videoTab = main.getSupportFragmentManager().findFragmentByTag("tab_video_tab").getView();
        await(() -> videoTab.findViewById(R.id.recycler_view) != null);
        RecyclerView list = videoTab.findViewById(R.id.recycler_view);
        FeedVideoAdapter feed = (FeedVideoAdapter) list.getAdapter();
        // Waits until the row at index 2 carries a videoId, the id hot videos have.
        await(() -> feed.getItemCount() > 2 && feed.getItem(2).videoId != null);
        // Scrolling to row 2 makes it bound so it can be clicked.
        list.scrollToPosition(2);
        await(() -> list.findViewHolderForAdapterPosition(2) != null);
        list.findViewHolderForAdapterPosition(2).itemView.performClick();
        HaoTuVideoDetailActivity detail = Robolectric.buildActivity(HaoTuVideoDetailActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        RecyclerView related = detail.findViewById(R.id.recycler_view);
        await(() -> related.getAdapter().getItemCount() > 0);
        // the standard API's own videos of the recommend channel, its first (catalogue s01) on top
        assertEquals("热门：街头魔术", ((TextView) related.findViewHolderForAdapterPosition(0).itemView
                .findViewById(R.id.title)).getText().toString());
    }

    @Test
    public void channelTabsAreNotRepeatedWhenTheViewIsCreatedAgain() {
        FragmentManager fm = Robolectric.buildActivity(FragmentActivity.class).setup().get().getSupportFragmentManager();
        // Each fragment is put in, detached and attached again, which destroys and rebuilds its
        // view while the same fragment instance lives on.
        for (Fragment page : new Fragment[]{HaoTuVideoFragment.newInstance(), VideoFragment.newInstance()}) {
            fm.beginTransaction().replace(android.R.id.content, page).commitNow();
            fm.beginTransaction().detach(page).commitNow();
            fm.beginTransaction().attach(page).commitNow();
            // Still five tabs after the rebuild, so the tabs from the first view are not added a
            // second time.
            assertEquals(5, ((TabLayout) page.getView().findViewById(R.id.tab_layout)).getTabCount());
        }
    }

    @Test
    public void aDownloadStartedFromTheFeedEndsAfterTheFeedIsGone() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        HaoTuVideoListFragment feed = HaoTuVideoListFragment.newInstance("15021");
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, feed).commitNow();
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        await(() -> list.findViewHolderForAdapterPosition(0) != null);
        // The more button on the first row starts a download of that video.
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.more).performClick();
        // The fragment is removed right after the tap; the awaited toast shows the download still
        // finishes without it.
        activity.getSupportFragmentManager().beginTransaction().remove(feed).commitNow();
        await(() -> "视频下载完成".equals(ShadowToast.getTextOfLatestToast()));
    }
}
