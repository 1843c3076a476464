/*
 * Plays a list of short videos as vertically paged full-screen items, with like, download and
 * set-as-wallpaper actions. The video list comes from the intent. When ads are enabled, a random
 * share of the videos is marked as tiny ads before the list is handed to the adapter.
 * Page-listener events go through playAtPosition to playVideo, which fetches a missing play URL
 * and then hands it to startPlayback. currentHolder, currentVideo and tinyPlayer always describe
 * the page being played, and activeViews tracks every player that has been used. Players three or
 * more pages away are released. On ad videos a handler loop switches the holder between showing
 * and clearing a native ad. Download and wallpaper clicks store one-shot runnables that
 * downloadVideo and onDownloadResult run later.
 */
package com.milavia.mango.video.haotu;

import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.RecyclerView;

import com.milavia.app.ad.AdCallback;
import com.milavia.app.ad.AdHelper;
import com.milavia.mango.video.R;
import com.milavia.mango.video.databinding.TinyPlayerActivityBinding;
import com.milavia.mango.video.listener.OnItemViewClickListener;
import com.milavia.mango.video.listener.ResultCallback;
import com.milavia.mango.video.base.BaseActivity;
import com.milavia.mango.video.data.VideoCacheStore;
import com.milavia.mango.video.videoplayer.core.VideoPlayer;
import com.milavia.mango.video.entity.Video;
import com.milavia.mango.video.report.PlayReporter;
import com.milavia.mango.video.helper.DownloadHelper;
import com.milavia.mango.video.util.FileUtils;
import com.milavia.mango.video.util.Logger;
import com.milavia.mango.video.util.NetworkUtils;
import com.milavia.mango.video.util.ToastUtil;
import com.milavia.mango.video.util.VideoUtils;
import com.milavia.mango.video.haotu.api.SignedApiClient;
import com.milavia.mango.video.helper.PraiseHelper;
import com.milavia.mango.video.player.custom.exo.TinyVideoView;
import com.milavia.mango.video.sdk.VideoSdk;
import com.milavia.mango.video.tiny.VideoWallpaper;
import com.milavia.mango.video.view.ViewPagerLayoutManager;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class HaotuTinyPlayerActivity extends BaseActivity implements VideoPlayer.VideoPlayerListener {

    /**
     * Request code for the wallpaper screen. onActivityResult matches it to show the success
     * toast.
     */
    private static final int REQUEST_WALLPAPER = 101;

    private TinyPlayerActivityBinding binding;
    private TinyVideoAdapter adapter;
    /**
     * -1 means no page is current. onResume only resumes playback when this is 0 or more.
     */
    private int currentPosition = -1;
    private List<Video> videos = new ArrayList<>();
    private int startPosition = 0;
    /**
     * Players that have been used for playback. releaseDistantViews reads each view's tag as its
     * Integer adapter position, so that tag must be set.
     */
    private Set<TinyVideoView> activeViews = new HashSet<>();
    private TinyVideoView tinyPlayer;
    /**
     * Only the ad loop posts to this handler. stopAdLoop, scheduleAdLoop and onDestroy clear
     * everything on it.
     */
    private Handler handler = new Handler();
    /**
     * Ad loop phase: an even value loads the ad and an odd value clears it. It is reset to 0
     * whenever the loop stops.
     */
    private int tickCount = 0;
    private ViewPagerLayoutManager layoutManager;
    private TinyVideoAdapter.TinyVideoViewHolder currentHolder;
    /**
     * Both runnables are shared by the download and wallpaper flows, and each is run at most once.
     * The latest click replaces whatever a previous click stored.
     */
    private Runnable pendingDownloadStart;
    private Runnable pendingDownloadDone;
    private Video currentVideo;
    /**
     * Stays true below API 23, because the support check only runs from that level up.
     */
    private boolean wallpaperSupported = true;
    /**
     * Set when the ad is skipped before the file exists. The done runnable then applies the
     * wallpaper once the download finishes.
     */
    private boolean wallpaperPending;
    /**
     * The like is shown at the raw screen coordinates of the double tap. The current video is
     * marked liked, written back to the adapter, and the icon on the visible holder is updated
     * directly.
     */
    private ResultCallback<MotionEvent> doubleTapCallback = new ResultCallback<MotionEvent>() {
        @Override
        public void onResult(MotionEvent result) {
            PraiseHelper.showPraiseAnimation(HaotuTinyPlayerActivity.this, result.getRawX(), result.getRawY());
            if(currentVideo != null) {
                currentVideo.like = true;
                adapter.setVideo(currentPosition, currentVideo);
                if(currentHolder != null) currentHolder.likeView.setCompoundDrawablesWithIntrinsicBounds(0, currentVideo.like ? R.drawable.video_praise_red : R.drawable.video_praise_white, 0, 0);
            }
        }
    };
    private OnItemViewClickListener<Video> clickListener = new OnItemViewClickListener<Video>() {
        @Override
        public void onItemViewClick(View view, Video data, int position) {
            if(currentVideo == null) return;
            // Clicks made while offline are ignored without any message.
            if(!NetworkUtils.isConnected(HaotuTinyPlayerActivity.this)) return;
            // The download and its runnables keep to the video current at the click, even when the
            // user moves to another page before they run.
            Video video = currentVideo;
            if(view.getId() == R.id.more) {
                // The start runnable runs right after the download is enqueued, and the done
                // runnable runs once on success. A second click replaces both.
                pendingDownloadStart = new Runnable() {
                    @Override
                    public void run() {
                        showToast(getString(R.string.video_download_start_tip), Toast.LENGTH_LONG);
                        AdHelper.showWithFallback(HaotuTinyPlayerActivity.this, VideoSdk.getInstance().getInteractor().getFullscreenVideoHighPrioritySid(), VideoSdk.getInstance().getInteractor().getFullscreenVideoSid(), null);
                    }
                };
                pendingDownloadDone = new Runnable() {
                    @Override
                    public void run() {
                        video.orientation = Video.ORIENTATION_PORTRAIT;
                        ToastUtil.show(R.string.video_download_end_tip, Toast.LENGTH_LONG);
                        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + video.path)));
                    }
                };
                if(!TextUtils.isEmpty(video.playUrl)) {
                    downloadVideo(video);
                } else {
                    SignedApiClient.getPlayUrl(video.haotuVideoId, result -> {
                        video.playUrl = result;
                        downloadVideo(video);
                    });
                }
            } else if(view.getId() == R.id.wallpaper) {
                // Cleared first so that a deferred wallpaper from an earlier click is not applied
                // by this click's download.
                wallpaperPending = false;
                pendingDownloadStart = new Runnable() {
                    @Override
                    public void run() {
                        showToast(getString(R.string.wallpaper_prepare), Toast.LENGTH_LONG);
                        AdHelper.showWithFallback(HaotuTinyPlayerActivity.this, VideoSdk.getInstance().getInteractor().getFullscreenVideoHighPrioritySid(), VideoSdk.getInstance().getInteractor().getFullscreenVideoSid(), new AdCallback() {
                            @Override
                            public void onSkipped(String loadedSid) {
                                super.onSkipped(loadedSid);
                                // Apply now if the download already finished, otherwise once it does
                                if (FileUtils.exists(video.path)) {
                                    wallpaperPending = false;
                                    VideoWallpaper.applyWallpaperFromActivity(HaotuTinyPlayerActivity.this, video.path, REQUEST_WALLPAPER);
                                } else {
                                    wallpaperPending = true;
                                }
                            }

                        });
                    }
                };
                pendingDownloadDone = new Runnable() {
                    @Override
                    public void run() {
                        if(wallpaperPending) {
                            VideoWallpaper.applyWallpaperFromActivity(HaotuTinyPlayerActivity.this, video.path, REQUEST_WALLPAPER);
                        }
                    }
                };
                // A missing play URL is fetched first and saved on the video, so later clicks and
                // playback reuse it.
                if(!TextUtils.isEmpty(video.playUrl)) {
                    downloadVideo(video);
                } else {
                    SignedApiClient.getPlayUrl(video.haotuVideoId, result -> {
                        video.playUrl = result;
                        downloadVideo(video);
                    });
                }
            }
        }
    };

    private void onBackClick(View view) {
        onBackPressed();
    }

    // Releases players whose page is three or more positions away
    private void releaseDistantViews(int currentPosition) {
        // For example, with currentPosition 5, players tagged 2 or 8 are released and removed,
        // while players tagged 3 to 7 are kept.
        Iterator<TinyVideoView> iterator = activeViews.iterator();
        while(iterator.hasNext()) {
            TinyVideoView videoView = iterator.next();
            int viewPosition = (Integer) videoView.getTag();
            if(Math.abs(currentPosition - viewPosition) >= 3) {
                videoView.release();
                iterator.remove();
            }
        }
    }

    private void startPlayback(int position, Video video, String url) {
        // The URL is always stored in the adapter for its position, so scrolling back to that page
        // later finds it already set.
        adapter.setPlayUrl(url, position);
        // A reply for a page the user has left is only stored with its video.
        if (video != currentVideo) return;
        tinyPlayer.setUrl(url);
        // When the activity is not resumed, the URL is set but nothing starts here. onResume later
        // resumes the current player.
        if (getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED)) {
            tinyPlayer.start();
            if (video.isTinyAd()) {
                scheduleAdLoop();
            }
            video.orientation = Video.ORIENTATION_PORTRAIT;
            currentVideo.playUrl = url;
            reportPlay(video);
        }
    }

    /**
     * The list travels as a Serializable extra, and onCreate casts it back to ArrayList<Video>.
     */
    public static void start(Context context, @NonNull ArrayList<Video> list, int position) {
        context.startActivity(new Intent(context, HaotuTinyPlayerActivity.class).putExtra("data", list).putExtra("position", position));
    }

    private void playAtPosition(int pos, boolean isNext) {
        View view = layoutManager.findViewByPosition(pos);
        // A page that has not been laid out yet is skipped, so there is no playback for that call.
        if (view == null) return;
        // This runs before currentHolder is reassigned, so it resets the holder of the page being
        // left.
        stopAdLoop();
        Video video = adapter.getVideo(pos);
        RecyclerView.ViewHolder holder = binding.recyclerView.getChildViewHolder(view);
        if (holder instanceof TinyVideoAdapter.TinyVideoViewHolder) {
            currentHolder = (TinyVideoAdapter.TinyVideoViewHolder) holder;
            currentVideo = video;
            playVideo(video, pos);
        }
    }

    private void downloadVideo(Video video) {
        // The file name comes from the absolute hash of the play URL, so the same URL always maps
        // to the same file in the download folder.
        String fileName = String.format("%s.mp4", Math.abs(video.playUrl.hashCode()));
        String filePath = VideoSdk.getInstance().getDownloadPath() + File.separator + fileName;
        DownloadHelper.download(video.playUrl, filePath, success -> onDownloadResult(video, filePath, success));
        // The start runnable runs right after the download is requested, not when it finishes, and
        // it is cleared so it runs only once.
        if(pendingDownloadStart != null) {
            pendingDownloadStart.run();
            pendingDownloadStart = null;
        }
    }

    private void onDownloadResult(Video video, String filePath, Boolean result) {
        // On failure only a toast is shown. pendingDownloadDone is left in place until another
        // click replaces it.
        if(result) {
            // The path goes to the downloaded video, whichever page is current now.
            video.path = filePath;
            if(pendingDownloadDone != null) {
                pendingDownloadDone.run();
                pendingDownloadDone = null;
            }
        } else {
            showToast(getString(R.string.video_download_error_tip));
        }
    }

    private void reportPlay(Video video) {
        // Only standard videos are recorded, but the reporter is flushed on every play.
        if (VideoUtils.isStandardVideo(video)) {
            PlayReporter.recordVideo(video.videoId);
        }
        PlayReporter.flush();
    }

    private void releaseAll() {
        // Releases the adapter's players and forgets the tracked set, so releaseDistantViews
        // starts fresh.
        adapter.releaseVideos();
        activeViews.clear();
    }

    private void stopAdLoop() {
        // Drops every pending callback on this handler, including adLoopTask.
        handler.removeCallbacksAndMessages(null);
        // The holder is reset so that an ad shown by the loop does not stay on screen.
        if (currentHolder != null) {
            currentHolder.reset();
        }
        // With the phase reset, the next loop begins by loading an ad.
        tickCount = 0;
    }

    private void scheduleAdLoop() {
        // Clearing first keeps only one ad loop running at a time.
        handler.removeCallbacksAndMessages(null);
        handler.postDelayed(adLoopTask, 2000);
    }

    // Alternates the holder between its ad state (10 s) and its ad-cleared state (5 s)
    private Runnable adLoopTask = new Runnable() {
        @Override
        public void run() {
            // Timing: first tick 2 s after scheduling, then load the ad and wait 10 s, clear it and
            // wait 5 s, and repeat. Without a holder it retries every 5 s and tickCount does not
            // advance.
            long delay = 5000;
            if (currentHolder != null) {
                if (tickCount % 2 == 0) {
                    delay = 10000;
                    currentHolder.loadNativeAd();
                } else {
                    currentHolder.clearAd();
                }
                tickCount++;
            }
            handler.postDelayed(this, delay);
        }
    };

    @Override
    public void onActivityResult(int requestCode, final int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Success is only reported when the wallpaper screen returns RESULT_OK for this request
        // code.
        if (requestCode == REQUEST_WALLPAPER && resultCode == RESULT_OK) {
            showToast(getString(R.string.wallpaper_set_success));
        }
    }

    @Override
    protected boolean showInStatusBar() {
        return true;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // isWallpaperSupported only exists from API 23.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            WallpaperManager wallpaperManager = WallpaperManager.getInstance(getApplicationContext());
            wallpaperSupported = wallpaperManager.isWallpaperSupported();
        }
        binding = TinyPlayerActivityBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        binding.back.setOnClickListener(v -> onBackClick(v));
        adapter = new TinyVideoAdapter(this, doubleTapCallback);
        adapter.setItemClickListener(clickListener);
        // The wallpaper button is hidden on devices that do not support wallpapers.
        adapter.setWallpaperVisible(wallpaperSupported);
        adapter.setCompactMode(true);
        layoutManager = new ViewPagerLayoutManager(this, RecyclerView.VERTICAL);
        binding.recyclerView.setLayoutManager(layoutManager);
        binding.recyclerView.setHasFixedSize(true);
        binding.recyclerView.setItemViewCacheSize(3);
        binding.recyclerView.setAdapter(adapter);
        layoutManager.setPageListener(new ViewPagerLayoutManager.PageListener() {
            @Override
            public void onPageRelease(boolean next, int position) {
                Logger.log("Tiny", "onPageRelease , isNext = " + next + " position = " + position + " mCurPos = "
                        + currentPosition);
                // Only releasing the page being played pauses the player; releasing any other page
                // is ignored.
                if (currentPosition == position && tinyPlayer != null) {
                    tinyPlayer.pause();
                    Logger.log("Tiny", "onChildViewDetachedFromWindow onPageRelease" + String.valueOf(tinyPlayer));
                }
            }

            @Override
            public void onInitComplete() {
                Logger.log("Tiny", "onInitComplete");
                // This plays position 0. playStartPosition later sets currentPosition to
                // startPosition and plays that page.
                currentPosition = 0;
                playAtPosition(0, true);
            }

            @Override
            public void onPageSelected(int position, boolean isNext, boolean isBottom) {
                Logger.log("Tiny", "onPageSelected position = " + position + " isBottom = " + isBottom);
                // Selecting the page that is already current does not restart it.
                if (currentPosition == position) return;
                currentPosition = position;
                playAtPosition(position, isNext);
            }
        });
        videos = (ArrayList<Video>) getIntent().getSerializableExtra("data");
        startPosition = getIntent().getIntExtra("position", 0);
        setVideoList(videos);
    }

    @Override
    protected void onDestroy() {
        // Pending ad ticks are dropped and all players are released. The download runnables are
        // cleared so they don't run after the activity is gone.
        handler.removeCallbacksAndMessages(null);
        releaseAll();
        pendingDownloadStart = null;
        pendingDownloadDone = null;
        currentPosition = -1;
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (tinyPlayer != null) tinyPlayer.pause();
        // Stopping the loop also resets the holder's ad. onResume restarts the loop for ad videos.
        stopAdLoop();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The player is resumed only if the current page's holder is bound, so with no current
        // page nothing resumes.
        if (currentPosition >= 0
                && binding.recyclerView.findViewHolderForAdapterPosition(currentPosition) instanceof TinyVideoAdapter.TinyVideoViewHolder) {
            if (tinyPlayer != null) tinyPlayer.resume();
        }
        if(currentVideo != null && currentVideo.isTinyAd()) {
            scheduleAdLoop();
        }
    }

    private void playVideo(Video video, int pos) {
        // The player is tracked before releaseDistantViews runs, and with distance 0 it is never
        // released by that pass.
        tinyPlayer = currentHolder.videoView;
        activeViews.add(tinyPlayer);
        releaseDistantViews(pos);
        if (TextUtils.isEmpty(video.playUrl)) {
            tinyPlayer.showLoading();
            // A loading state is shown while the URL is fetched. startPlayback ignores the reply
            // if the user has moved to another page by then.
            SignedApiClient.getPlayUrl(video.haotuVideoId, result -> startPlayback(pos, video, result));
        } else {
            // When not resumed, playback is left to onResume.
            if (getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED)) {
                tinyPlayer.start();
                if (video.isTinyAd()) {
                    scheduleAdLoop();
                }
                video.orientation = Video.ORIENTATION_PORTRAIT;
                reportPlay(video);
            }
        }
    }

    private void setVideoList(List<Video> list) {
        // An empty list adds nothing and plays nothing.
        if (!list.isEmpty()) {
            // Marks a random share of the videos, set by the playing ratio, as tiny ads
            if (VideoCacheStore.isAdEnabled()) {
                // A shuffled copy is used so the adapter keeps the original order while the same
                // Video objects get marked. For example, 10 videos with a ratio of 0.3 gives 3
                // random ads, and a ratio of 1.5 gives 15, capped to 10.
                List<Video> videoList = new ArrayList<>(list);
                int listSize = videoList.size();
                Collections.shuffle(videoList);
                int adCount = (int) (listSize * VideoSdk.getInstance().getInteractor().getTinyVideoPlayingRatio());
                adCount = Math.min(adCount, listSize);
                for (int i = 0; i < listSize; i++) {
                    if (i < adCount) {
                        videoList.get(i).setType(Video.TYPE_TINY_AD);
                    }
                }
            }
            adapter.appendVideos(list);
            binding.recyclerView.scrollToPosition(startPosition);
            // The short delay lets the scroll lay out the start page, so findViewByPosition can
            // find it.
            binding.recyclerView.postDelayed(() -> playStartPosition(), 100);
        }
    }

    private void playStartPosition() {
        // Players started before the list was ready, such as the one from onInitComplete, are
        // released before the start page plays.
        releaseAll();
        currentPosition = startPosition;
        playAtPosition(currentPosition, true);
    }

    @Override
    public void onPlayerStateChanged(int playerState) {
    }

    @Override
    public void onPlayStateChanged(int playState) {
    }
}
