package com.milavia.mango.video;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.milavia.app.wifi.MainActivity;
import com.milavia.mango.video.entity.Video;
import com.milavia.mango.video.haotu.FeedVideoAdapter;
import com.milavia.mango.video.haotu.HaoTuAuthorActivity;
import com.milavia.mango.video.haotu.HaoTuVideoDetailActivity;
import com.milavia.mango.video.haotu.HaoTuVideoListFragment;
import com.milavia.mango.video.view.refresh.SmartRefreshLayout;
import com.milavia.mango.video.videoplayer.core.PlayerFactory2;
import com.milavia.mango.video.videoplayer.core.VideoPlayer;
import com.wifi.bjyg.fengniao.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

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
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.video_tab).performClick();
        await(() -> main.findViewById(R.id.recycler_view) != null);
        TabLayout tabs = main.findViewById(R.id.tab_layout);
        assertEquals(3, tabs.getTabCount());
        assertEquals("推荐", tabs.getTabAt(0).getText().toString());

        RecyclerView list = main.findViewById(R.id.recycler_view);
        await(() -> list.getAdapter().getItemCount() >= 4);
        int firstPage = list.getAdapter().getItemCount();
        ((SmartRefreshLayout) main.findViewById(R.id.refresh_layout)).autoLoadMore();
        await(() -> list.getAdapter().getItemCount() > firstPage);

        // tapping the play area fetches the url and plays in the row
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        FeedVideoAdapter.VideoViewHolder row = (FeedVideoAdapter.VideoViewHolder) list.findViewHolderForAdapterPosition(0);
        Video video = ((FeedVideoAdapter) list.getAdapter()).getItem(0);
        row.itemView.findViewById(R.id.cover).performClick();
        await(() -> video.playUrl != null);
        VideoPlayer<?> player = PlayerFactory2.getInstance().getPlayer("video");
        assertSame(row.playerContainer, player.getParent());
        assertTrue(player.getUrl().endsWith(".wav"));
        assertNotEquals(VideoPlayer.STATE_IDLE, player.getCurrentPlayState());

        // tapping the row opens the detail screen with that video
        list.layout(0, 0, 1080, 1920);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals(HaoTuVideoDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(video.title, ((Video) detail.getSerializableExtra("data")).title);
    }

    @Test
    public void detailShowsRecommendationsAndOpensTheAuthorPage() {
        Video video = new Video();
        video.haotuVideoId = "v01";
        video.title = "清晨的菜市场";
        video.author = new com.milavia.mango.video.entity.Author();
        video.author.id = "a1";
        video.author.name = "小城故事";
        Intent intent = new Intent().putExtra("data", video);
        HaoTuVideoDetailActivity detail = Robolectric.buildActivity(HaoTuVideoDetailActivity.class,
                intent.setClassName("com.wifi.bjyg.fengniao", HaoTuVideoDetailActivity.class.getName())).setup().get();
        RecyclerView recommendations = detail.findViewById(R.id.recycler_view);
        await(() -> recommendations.getAdapter().getItemCount() > 0);
        assertEquals("清晨的菜市场", ((TextView) detail.findViewById(R.id.title)).getText().toString());

        detail.findViewById(R.id.author).performClick();
        Intent next = shadowOf(detail).getNextStartedActivity();
        assertEquals(HaoTuAuthorActivity.class.getName(), next.getComponent().getClassName());
        HaoTuAuthorActivity author = Robolectric.buildActivity(HaoTuAuthorActivity.class, next).setup().get();
        TextView sign = author.findViewById(R.id.sign);
        await(() -> sign.getText().length() > 0);
        assertEquals("记录小城里的日常", sign.getText().toString());
        RecyclerView videos = author.findViewById(R.id.recycler_view);
        await(() -> videos.getAdapter().getItemCount() > 0);
    }
}
