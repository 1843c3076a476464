package com.milavia.mango.video;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.milavia.app.wifi.MainActivity;
import com.milavia.mango.video.entity.Video;
import com.milavia.mango.video.haotu.HaotuTinyPlayerActivity;
import com.milavia.mango.video.haotu.HaotuVideoAdapter;
import com.milavia.mango.video.haotu.TinyVideoAdapter;
import com.milavia.mango.video.sdk.VideoSdk;
import com.milavia.mango.video.videoplayer.core.VideoPlayer;
import com.wifi.bjyg.fengniao.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import static com.milavia.mango.video.VideoApiTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The girl tab's short videos, one per page, and the tiny player opened from the author grid. */
@RunWith(RobolectricTestRunner.class)
public class GirlTabTest {

    @Test
    public void girlTabPlaysShortVideosAndDownloadsThem() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.girl_tab).performClick();
        View tab = main.getSupportFragmentManager().findFragmentByTag("tab_girl_tab").getView();
        await(() -> tab.findViewById(R.id.recycler_view) != null);
        RecyclerView pages = tab.findViewById(R.id.recycler_view);
        await(() -> pages.getAdapter().getItemCount() >= 4);
        pages.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        pages.layout(0, 0, 1080, 1920);
        TinyVideoAdapter.TinyVideoViewHolder page = (TinyVideoAdapter.TinyVideoViewHolder) pages.findViewHolderForAdapterPosition(0);
        Video video = ((TinyVideoAdapter) pages.getAdapter()).getVideo(0);
        await(() -> video.playUrl != null && page.videoView.getCurrentPlayState() != VideoPlayer.STATE_IDLE);
        assertTrue(page.videoView.getUrl().endsWith(".wav"));

        boolean liked = video.like;
        page.likeView.performClick();
        assertNotEquals(liked, video.like);

        page.moreView.performClick();
        File file = new File(VideoSdk.getInstance().getDownloadPath(), Math.abs(video.playUrl.hashCode()) + ".mp4");
        await(file::exists);
    }

    @Test
    public void portraitGridItemOpensTheTinyPlayerAtIt() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Video landscape = new Video();
        Video portrait = new Video();
        portrait.orientation = Video.ORIENTATION_PORTRAIT;
        HaotuVideoAdapter grid = new HaotuVideoAdapter(main);
        RecyclerView list = new RecyclerView(main);
        list.setLayoutManager(new androidx.recyclerview.widget.GridLayoutManager(main, 3));
        list.setAdapter(grid);
        grid.setVideos(new ArrayList<>(Arrays.asList(landscape, portrait)));
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(HaotuTinyPlayerActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(1, intent.getIntExtra("position", 0));
        HaotuTinyPlayerActivity player = Robolectric.buildActivity(HaotuTinyPlayerActivity.class, intent).setup().get();
        assertEquals(2, ((RecyclerView) player.findViewById(R.id.recycler_view)).getAdapter().getItemCount());
    }
}
