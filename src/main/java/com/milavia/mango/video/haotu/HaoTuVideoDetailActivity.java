/*
 * Plays the current video in playerContainer and lists related videos below it. Haotu videos load
 * that list through a signed detail-feed call, and standard videos load it from the recommend
 * channel. The video, the caller's player position, shareView and isNew come from start(). With
 * isNew false, the player is borrowed from PlayerManager, moved from startAttr to (0,0) on the
 * first pre-draw, and moved back before finishing. Two queues feed onSkip: relations, filled by
 * getRelations, and playlist, which mirrors every loaded page of the related list. Locked videos
 * play only after unlock's fullscreen ad reports onSkipped. Whenever a new URL is played, the
 * static changeCallback receives the current video.
 */
package com.milavia.mango.video.haotu;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.milavia.app.ad.AdCallback;
import com.milavia.app.ad.AdHelper;
import com.milavia.app.ad.NativeAdCache;
import com.milavia.app.ad.NativeAdListener;
import com.milavia.mango.video.R;
import com.milavia.mango.video.databinding.VideoDetailActivityBinding;
import com.milavia.mango.video.listener.OnItemClickListener;
import com.milavia.mango.video.listener.ResultCallback;
import com.milavia.mango.video.base.BaseActivity;
import com.milavia.mango.video.data.ApiExecutor;
import com.milavia.mango.video.data.ApiRequests;
import com.milavia.mango.video.data.ResponseCallback;
import com.milavia.mango.video.data.VideoCacheStore;
import com.milavia.mango.video.entity.VideoFeed;
import com.milavia.mango.video.videoplayer.core.PlayerManager;
import com.milavia.mango.video.videoplayer.core.VideoPlayer;
import com.milavia.mango.video.entity.Video;
import com.milavia.mango.video.report.PlayReporter;
import com.milavia.mango.video.util.DisplayUtils;
import com.milavia.mango.video.util.ImageLoader;
import com.milavia.mango.video.util.VideoUtils;
import com.milavia.mango.video.haotu.api.SignedApiClient;
import com.milavia.mango.video.helper.ViewMoveHelper;
import com.milavia.mango.video.home.VideoAdapter;
import com.milavia.mango.video.player.custom.ui.CompleteView;
import com.milavia.mango.video.player.custom.ui.ControlBar;
import com.milavia.mango.video.player.custom.ui.GestureController;
import com.milavia.mango.video.player.custom.ui.NetworkStateView;
import com.milavia.mango.video.player.custom.ui.PrepareView;
import com.milavia.mango.video.player.custom.ui.TitleView;
import com.milavia.mango.video.player.custom.ui.VideoController;
import com.milavia.mango.video.sdk.VideoSdk;
import com.milavia.mango.video.view.EmptyRetryView;
import com.milavia.mango.video.view.refresh.api.RefreshLayout;
import com.milavia.mango.video.view.refresh.listener.OnLoadMoreListener;
import com.milavia.mango.video.view.refresh.custom.MFooter;
import com.milavia.mango.video.view.refresh.custom.MHeader;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

/**
 * Plays one video with recommended videos below it. With isNew false the player comes from
 * PlayerManager and is animated from the caller's position. When a video ends, onSkip plays the
 * next one.
 */
public class HaoTuVideoDetailActivity extends BaseActivity implements OnItemClickListener<Video>,
        CompleteView.ControllerCallback, ControlBar.PlayerEventListener {
    /**
     * Holds the follow-up videos for the current video. onSkip removes items from the head of this
     * list before it uses playlist.
     */
    private List<Video> relations = new ArrayList<>();
    /**
     * Holds the unfiltered related videos, with nulls removed, from every loaded page. It is
     * cleared when page 1 arrives again.
     */
    private List<Video> playlist = new ArrayList<>();
    private VideoDetailActivityBinding binding;
    /**
     * Because the field is static, a caller's callback outlives any one instance. onBackPressed
     * and onDestroy reset it to null, so it has to be set again before each new detail screen.
     */
    private static ResultCallback<Video> changeCallback;

    public static void setVideoChangeCallback(ResultCallback<Video> c) {
        changeCallback = c;
    }

    private EmptyRetryView emptyView;
    /**
     * Decides whether the player is created here or borrowed from PlayerManager, and whether the
     * enter and exit moves run. It is read from the intent with true as the default.
     */
    private boolean isNew = false;
    private VideoPlayer videoPlayer;
    private VideoController videoController;
    private PrepareView prepareView;
    private TitleView titleView;
    private CompleteView completeView;
    private VideoAdapter adapter;
    private Video video;
    private ViewMoveHelper.ViewAttr startAttr;
    /**
     * Set only when the entry move runs. onBackPressed needs both this and startAttr to animate
     * back.
     */
    private ViewMoveHelper.ViewAttr endAttr;
    /**
     * The related-list page, counting from 1. It is reset to 1 when the user picks another video.
     */
    private int page = 1;

    /**
     * overridePendingTransition(0, 0) turns off the window transition, so in the isNew=false path
     * the only motion seen is the ViewMoveHelper move.
     */
    public static void start(Context context, Video video, ViewMoveHelper.ViewAttr viewAttr, boolean shareView, boolean isNew) {
        Intent intent = new Intent(context, HaoTuVideoDetailActivity.class);
        intent.putExtra("data", video);
        intent.putExtra("video_attr", viewAttr);
        intent.putExtra("share_view", shareView);
        intent.putExtra("is_new", isNew);
        context.startActivity(intent);
        if (context instanceof Activity) {
            ((Activity) context).overridePendingTransition(0, 0);
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // 保持屏幕常亮
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onCreate(savedInstanceState);
        binding = VideoDetailActivityBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        binding.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new VideoAdapter(this, VideoSdk.getInstance().getInteractor().getNativeSid());
        adapter.setShowLock(true);
        // The ad loop in the list is turned on only when the configured detail ad interval is
        // positive.
        adapter.setAdLoopEnabled(VideoSdk.getInstance().getInteractor().getVideoDetailAdInterval() > 0);
        adapter.setOnItemClickListener(this);
        binding.recyclerView.setAdapter(adapter);

        binding.back.setOnClickListener(this::onBackClicked);
        binding.avatar.setOnClickListener(this::onAuthorClicked);
        binding.author.setOnClickListener(this::onAuthorClicked);

        binding.refreshLayout.setRefreshHeader(new MHeader(this));
        binding.refreshLayout.setRefreshFooter(new MFooter(this));
        binding.refreshLayout.setEnableRefresh(false);
        binding.refreshLayout.setEnableLoadMore(true);
        binding.refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The page moves before the request and is moved back if it fails.
                page++;
                loadRelatedVideos();
            }
        });

        video = (Video) getIntent().getSerializableExtra("data");
        startAttr = getIntent().getParcelableExtra("video_attr");
        isNew = getIntent().getBooleanExtra("is_new", true);
        // The fresh-player path starts playback at once, shows the content at full opacity without
        // animating, and loads the related list right away.
        if (isNew) {
            initVideoView();
            play();
            binding.content.setAlpha(1);
            loadRelatedVideos();
        } else {
            // Waits for the first pre-draw so playerContainer has been laid out before the move
            // starts. The listener removes itself so the setup runs only once, and returning false
            // cancels that frame's draw.
            binding.playerContainer.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    binding.playerContainer.getViewTreeObserver().removeOnPreDrawListener(this);
                    initVideoView();
                    play();
                    //  执行动画
                    endAttr = new ViewMoveHelper.ViewAttr();
                    endAttr.setX(0);
                    endAttr.setY(0);
                    // Runs a 300 ms move from the caller's position to (0,0). The related list
                    // loads only when the move finishes.
                    new ViewMoveHelper(binding.playerContainer, startAttr, endAttr, 300L).move(attr->onMoveFinished(attr));
                    // 展示内容
                    binding.content.animate().alpha(1).start();
                    return false;
                }

                private void onMoveFinished(Object result) {
                    loadRelatedVideos();
                }
            });
        }
        // Runs on both paths, before either the player or the related list is ready.
        getRelations(video);

        // 广告
        String sid = VideoSdk.getInstance().getInteractor().getNativeSid();
        NativeAdCache.get(sid).preload(this);
        // When an ad for this screen's sid reports loaded and the list already has items, the
        // whole list is redrawn. The redraw is posted to the recyclerView's queue.
        NativeAdCache.get(sid).addListener(new NativeAdListener() {
            @Override
            public void onLoaded(String s) {
                if (TextUtils.equals(sid, s)
                        && adapter.getItemCount() > 0) {
                    binding.recyclerView.post(adapter::notifyDataSetChanged);
                }
            }
        });
    }
    @Override
    protected boolean showInStatusBar() {
        return true;
    }

    private void onBackClicked(View view) {
        onBackPressed();
    }

    /**
     * Releasing first lets the new URL replace the current source. When no player exists, nothing
     * happens.
     */
    private void playWithUrl(String url) {
        if (videoPlayer != null) {
            videoPlayer.release();
            videoPlayer.setUrl(url);
            videoPlayer.start();
        }
    }

    /**
     * The title and the play-count/date line are always set. The avatar and author name are set
     * only while the activity is not finishing or destroyed.
     */
    private void bindData(Video video) {
        binding.title.setText(video.title);

        if (!isFinishing() && !isDestroyed()) {
            ImageLoader.load(binding.avatar, video.getAvatar(), DisplayUtils.dp2px(30), DisplayUtils.dp2px(30));
            binding.author.setText(video.getAuthor());
        }

        CharSequence playNum = VideoUtils.formatCount(video.playNum);
        CharSequence date = VideoUtils.formatDate(video.publishTime);
        binding.time.setText(getString(R.string.play_num_and_time, playNum, date));
    }

    /**
     * The list is cleared first, so relations from the previous video never carry over.
     * addRelations appends the result whenever the asynchronous fetch delivers it.
     */
    private void getRelations(Video video) {
        relations.clear();
        // A standard video has no haotu id: its next videos come from its channel's list.
        if (VideoUtils.isStandardVideo(video)) {
            return;
        }
        // 从 API 获取相关视频
        SignedApiClient.getRelatedVideos(video.haotuVideoId, this::addRelations);
    }

    /**
     * Appends whatever the fetch delivered, without removing items that are also in playlist.
     */
    private void addRelations(List<Video> relations) {
        this.relations.addAll(relations);
    }

    @Override
    public void onItemClick(Video video, int position) {
        // For a locked item, unlockAndPlay runs only if the ad callback reaches onSkipped. If the
        // ad fails, the user sees just a toast and the current video keeps its state.
        if (video.isLocked()) {
            unlock(()-> unlockAndPlay(video, position));
        } else {
            onItemClickImpl(video, position);
        }
    }

    /**
     * Makes the clicked item the current video. It plays the item's URL right away, or fetches the
     * URL asynchronously when it is missing. It then resets page to 1 and reloads the related list
     * for the new video, which replaces both the list and playlist.
     */
    private void onItemClickImpl(Video video, int position) {
        titleView.setTitle(video.title);
        prepareView.setCover(video.cover);
        this.video = video;
        if (!TextUtils.isEmpty(video.playUrl)) {
            playVideo(video.playUrl);
            notifyVideoChanged();
        } else {
            // 从 API 获取播放地址
            SignedApiClient.getPlayUrl(video.haotuVideoId, url -> updatePlayUrl(video, url));
        }

        bindData(video);
        page = 1;
        loadRelatedVideos();
    }

    /**
     * Marks the item unlocked and refreshes its row before switching to it, so the lock icon
     * disappears.
     */
    private void unlockAndPlay(Video video, int position) {
        video.unlock();
        adapter.updateVideo(position, video);
        onItemClickImpl(video, position);
    }

    /**
     * Stores the fetched URL on the clicked item and on whichever video is current when the fetch
     * returns, then plays it and notifies changeCallback.
     */
    private void updatePlayUrl(Video clicked, String url) {
        clicked.setPlayUrl(url);
        video.setPlayUrl(url);
        playVideo(url);
        notifyVideoChanged();
    }

    private void notifyVideoChanged() {
        if (changeCallback != null) {
            changeCallback.onResult(video);
        }
    }

    /**
     * Chooses between four sources in order: the shared player, an existing local file, a fetched
     * URL, or the video's own playUrl. reportPlay runs in every case, even while the URL is still
     * being fetched.
     */
    private void play() {
        if (getIntent().getBooleanExtra("share_view", false)) {
            if (videoPlayer != null) {
                // 外部传入的 sharedView
                videoController.setPlayState(videoPlayer.getCurrentPlayState());
                videoController.setPlayerState(videoPlayer.getCurrentPlayerState());
                // A shared player is restarted only when it is paused. A player that is still
                // playing keeps going, and the controller is just synced to its state.
                if (videoPlayer.getCurrentPlayState() == VideoPlayer.STATE_PAUSED) {
                    videoPlayer.start();
                }
            }
        } else {
            if (!TextUtils.isEmpty(video.path) && new File(video.path).exists()) {
                // 播放本地视频文件
                if (videoPlayer != null) {
                    videoPlayer.setUrl("file://" + video.path);
                    videoPlayer.start();
                }
            } else if (TextUtils.isEmpty(video.playUrl)) {
                // 从 API 获取播放地址
                SignedApiClient.getPlayUrl(video.haotuVideoId, url -> setUrlAndStart(url));
            } else {
                if (videoPlayer != null) {
                    videoPlayer.setUrl(video.playUrl);
                    videoPlayer.start();
                }
            }
        }
        reportPlay(video);
    }

    private void setUrlAndStart(String url) {
        if (videoPlayer != null) {
            videoPlayer.setUrl(url);
            videoPlayer.start();
        }
    }

    /**
     * Works like playWithUrl, but it also reports the play for the current video.
     */
    private void playVideo(String url) {
        if (videoPlayer != null) {
            videoPlayer.release();
            videoPlayer.setUrl(url);
            videoPlayer.start();
        }
        reportPlay(video);
    }

    private void reportPlay(Video video) {
        // The id is recorded only for a standard video. flush() is called every time.
        if (VideoUtils.isStandardVideo(video)) {
            PlayReporter.recordVideo(video.videoId);
        }
        PlayReporter.flush();
    }

    /**
     * Retries the current video. It fetches the URL when none is stored, otherwise it restarts
     * from the stored playUrl. No play is reported.
     */
    @Override
    public void onRetryClick() {
        if (TextUtils.isEmpty(video.playUrl)) {
            // 从 API 获取播放地址
            SignedApiClient.getPlayUrl(video.haotuVideoId, url -> playWithUrl(url));
        } else {
            if (videoPlayer != null) {
                videoPlayer.release();
                videoPlayer.setUrl(video.playUrl);
                videoPlayer.start();
            }
        }
    }

    /**
     * Example: with relations [A, B] and playlist [C], the first skip plays A, the second B and
     * the third C. A fourth skip releases the player and stops. Each item is removed from its
     * queue as it is taken, so skipping never repeats it.
     */
    @Override
    public void onSkip() {
        Video next = null;
        if (!relations.isEmpty()) {
            // relations 优先
            next = relations.remove(0);
        } else if (!playlist.isEmpty()) {
            // 视频列表其次
            next = playlist.remove(0);
        }
        if (next == null) {
            if (videoPlayer != null) {
                videoPlayer.release();
            }
            return;
        }
        this.video = next;
        titleView.setTitle(next.title);
        prepareView.setCover(video.cover);

        bindData(video);
        Runnable playRunner = this::playOrFetchUrl;
        if (video.isLocked()) {
            videoPlayer.release();
            // The Boolean from showLock is passed on, but unlockThen runs the ad unlock whatever
            // its value is.
            prepareView.showLock(unlocked -> unlockThen(playRunner, unlocked));
        } else {
            playRunner.run();
        }
    }

    private void unlockThen(final Runnable r, Boolean unlocked) {
        unlock(r);
    }

    /**
     * By the time this runs, either the video was already unlocked or its unlock ad has reached
     * onSkipped, so the lock flag is cleared before playing.
     */
    private void playOrFetchUrl() {
        if (video.isLocked()) {
            video.unlock();
        }

        if (!TextUtils.isEmpty(video.playUrl)) {
            playVideo(video.playUrl);
            notifyVideoChanged();
        } else {
            // 从 API 获取播放地址
            SignedApiClient.getPlayUrl(video.haotuVideoId, url -> setUrlAndPlay(url));
        }
    }

    /**
     * Stores the URL on the current video, so a later onRetryClick can play it without fetching
     * again.
     */
    private void setUrlAndPlay(String url) {
        video.setPlayUrl(url);
        playVideo(url);
        notifyVideoChanged();
    }

    /**
     * Shows a prompt, then a fullscreen ad using the high-priority sid with the normal sid as
     * fallback. The task runs only from onSkipped, onError only shows a failure toast, and no
     * other callback is overridden here.
     */
    private void unlock(@NonNull final Runnable task) {
        showToast(getString(R.string.video_unlock_prompt));
        AdHelper.showWithFallback(this, VideoSdk.getInstance().getInteractor().getFullscreenVideoHighPrioritySid(),
                VideoSdk.getInstance().getInteractor().getFullscreenVideoSid(), new AdCallback() {
                    @Override
                    public void onError(String msg) {
                        super.onError(msg);
                        showToast(getString(R.string.video_unlock_failed));
                    }

                    @Override
                    public void onSkipped(String message) {
                        super.onSkipped(message);
                        task.run();
                    }
                });
    }

    /**
     * Both sources report into the same callback, and the page field is read when the request is
     * built. On page 1 a result clears playlist, replaces the list and scrolls to the top. Later
     * pages append to both.
     */
    private void loadRelatedVideos() {
        Map<String, Object> params = new HashMap<>();
        params.put("id", video.haotuVideoId);
        params.put("pg", page);
        Pair<Map<String, String>, RequestBody> signedRequest = SignedApiClient.buildSignedRequest(params);
        ResponseCallback<List<Video>> callback = new ResponseCallback<List<Video>>() {
            @Override
            public void onSuccess(@Nullable List<Video> data) {
                if (isFinishing() || isDestroyed()) {
                    return;
                }

                if (data != null && !data.isEmpty()) {
                    List<Video> filtered = VideoUtils.filter(data);
                    if (page == 1) {
                        playlist.clear();
                        adapter.setVideos(filtered);
                        binding.recyclerView.scrollToPosition(0);
                    } else {
                        adapter.appendVideos(filtered);
                    }
                    // The adapter receives the filtered list, but playlist keeps every video in
                    // the response except nulls.
                    playlist.addAll(data);
                    // Removes every null entry, not just the first one.
                    playlist.removeAll(Collections.singletonList(null));
                }
                toggleEmpty();
                binding.refreshLayout.finishLoadMore();
            }

            @Override
            public void onFailure(@Nullable Throwable err, boolean cancelled) {
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                // Undoes the load-more increment so the failed page is asked for again. Page 1
                // never drops below 1.
                if (page > 1) {
                    page--;
                }
                toggleEmpty();
                binding.refreshLayout.finishLoadMore();
            }
        };
        // Haotu videos request the signed detail feed by haotuVideoId.
        if (!VideoUtils.isStandardVideo(video)) {
            SignedApiClient.enqueueCall(SignedApiClient.getApi().getDetailFeed(signedRequest.first, signedRequest.second), callback);
            return;
        }
        // A standard video lists its channel's videos from the standard API that served it.
        ApiExecutor.enqueue(ApiRequests.channelVideosRequest(VideoCacheStore.getRecommendChannelId(), page), new ResponseCallback<VideoFeed>() {
            @Override
            public void onSuccess(@Nullable VideoFeed data) {
                callback.onSuccess(data == null ? null : data.videos);
            }

            @Override
            public void onFailure(@Nullable Throwable error, boolean retryable) {
                callback.onFailure(error, retryable);
            }
        });
    }

    /**
     * Keeps at most one placeholder in content. A new one is added only when the related list is
     * empty.
     */
    private void toggleEmpty() {
        if (emptyView != null) {
            binding.content.removeView(emptyView);
            emptyView = null;
        }
        if (adapter.getItemCount() == 0) {
            emptyView = new EmptyRetryView(this);
            emptyView.setText(getString(R.string.no_data_now));
            binding.content.addView(emptyView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }

    private void onAuthorClicked(View view) {
        // 跳转到作者全部视频页面
        HaoTuAuthorActivity.start(this, video.getAuthorId(), video.getAuthor(), video.getAvatar(), false);
    }

    @Override
    public void onBackPressed() {
        // The callback is cleared even when the player then consumes the press.
        changeCallback = null;
        if (videoPlayer != null && videoPlayer.handleBackPress()) {
            return;
        }
        // When there was no entry move, or the screen uses its own player, a normal back runs.
        // Otherwise the content is hidden and the player moves back to startAttr before the screen
        // finishes.
        if (isNew || endAttr == null || startAttr == null) {
            super.onBackPressed();
            return;
        }

        binding.content.setVisibility(View.GONE);
        //  执行动画
        ViewMoveHelper helper = new ViewMoveHelper(binding.playerContainer, endAttr, startAttr, 300L);
        helper.move(attr->finishWithAnimation(attr));
    }

    /**
     * Detaches the controller and drops the reference, then finishes with the window transition
     * turned off.
     */
    private void finishWithAnimation(Object result) {

        VideoUtils.detachFromParent(videoController);
        videoController = null;
        finish();
        overridePendingTransition(0, 0);
    }

    @Override
    protected void onPause() {
        // When a borrowed player's screen is finishing, the player is paused and the reference
        // dropped, so the block below does not release a player that PlayerManager still holds.
        if (!isNew) {
            if (isFinishing() && videoPlayer != null) {
                videoPlayer.pause();
                videoPlayer = null;
            }
        }
        super.onPause();
        // A player that is still held is paused if it is playing, and released if it is not.
        if (videoPlayer != null) {
            if (videoPlayer.isPlaying()) {
                videoPlayer.pause();
            } else {
                videoPlayer.release();
            }
        }
    }

    @Override
    protected void onDestroy() {
        changeCallback = null;
        // Only a player created here is released. A borrowed one is left to PlayerManager.
        if (isNew && videoPlayer != null) {
            videoPlayer.release();
        }
        super.onDestroy();
    }

    private void initVideoView() {
        // 创建 VideoPlayer 实例
        videoPlayer = isNew ? new VideoPlayer<>(this) : PlayerManager.getInstance().getPlayer("video");
        // A borrowed player can still be attached to the caller's layout. A View can have only one
        // parent, so it is detached before addView.
        VideoUtils.detachFromParent(videoPlayer);
        ViewGroup playerContainer = binding.playerContainer;
        // 布局参数
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        playerContainer.addView(videoPlayer, params);
        //创建视频控制器
        videoController = new VideoController(this);
        prepareView = new PrepareView(this);//准备播放界面
        prepareView.init();
        prepareView.setCover(video.cover);
        prepareView.setTitle(video.title);

        videoController.addControlComponent(prepareView);
        ControlBar controlBar = new ControlBar(this);
        controlBar.setPlayerEventListener(this);
        videoController.addControlComponent(controlBar);
        titleView = new TitleView(this);//标题栏
        titleView.setTitle(video.title);
        videoController.addControlComponent(titleView);
        GestureController gestureController = new GestureController(this);
        videoController.addControlComponent(gestureController);

        NetworkStateView networkStateView = new NetworkStateView(this);
        videoController.addControlComponent(networkStateView);

        completeView = new CompleteView(this);//播放完成界面
        completeView.setOnCompleteListener(this);
        videoController.addControlComponent(completeView);

        // The controller, with all its components added, is attached before initConfig runs.
        videoPlayer.setVideoController(videoController);
        videoPlayer.initConfig();
        bindData(video);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (completeView != null) {
            completeView.resume();
        }
    }
}
