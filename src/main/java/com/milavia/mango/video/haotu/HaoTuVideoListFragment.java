/*
 * Shows a scrolling video feed for one channel and plays videos inline, one at a time, in a single
 * shared player that is moved into the tapped row's container. Feed pages come from a signed
 * request carrying a load type. Replies pass through checkRequest, which for one channel may mark
 * videos for a start ad and merge hot videos, and then handleResult appends them and updates an
 * empty-retry view. A tap on a locked item goes through a full-screen ad unlock before playAt,
 * which fetches a missing play URL and then calls startPlay to attach the player. mCurPos,
 * mCurrPlayHolder and mSkipToDetail are shared state: releaseVideoView sets mCurPos to -1, and
 * opening the detail screen sets mSkipToDetail so that onPause keeps the player and onResume
 * reattaches it.
 */
package com.milavia.mango.video.haotu;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.milavia.app.ad.AdCallback;
import com.milavia.app.ad.AdHelper;
import com.milavia.mango.video.R;
import com.milavia.mango.video.base.BaseFragment;
import com.milavia.mango.video.data.ResponseCallback;
import com.milavia.mango.video.data.VideoCacheStore;
import com.milavia.mango.video.databinding.VideoListFragmentBinding;
import com.milavia.mango.video.entity.Video;
import com.milavia.mango.video.haotu.api.HotVideoManager;
import com.milavia.mango.video.haotu.api.SignedApiClient;
import com.milavia.mango.video.helper.ViewMoveHelper;
import com.milavia.mango.video.listener.OnItemChildClickListener;
import com.milavia.mango.video.listener.OnItemClickListener;
import com.milavia.mango.video.player.custom.ui.CompleteView;
import com.milavia.mango.video.player.custom.ui.ControlBar;
import com.milavia.mango.video.player.custom.ui.CoverView;
import com.milavia.mango.video.player.custom.ui.GestureController;
import com.milavia.mango.video.player.custom.ui.NetworkStateView;
import com.milavia.mango.video.player.custom.ui.TitleView;
import com.milavia.mango.video.player.custom.ui.VideoController;
import com.milavia.mango.video.report.PlayReporter;
import com.milavia.mango.video.sdk.VideoSdk;
import com.milavia.mango.video.helper.DownloadHelper;
import com.milavia.mango.video.util.DisplayUtils;
import com.milavia.mango.video.util.Logger;
import com.milavia.mango.video.util.ThreadUtils;
import com.milavia.mango.video.util.ToastUtil;
import com.milavia.mango.video.util.VideoUtils;
import com.milavia.mango.video.videoplayer.core.PlayerManager;
import com.milavia.mango.video.videoplayer.core.VideoPlayer;
import com.milavia.mango.video.view.EmptyRetryView;
import com.milavia.mango.video.view.refresh.api.RefreshLayout;
import com.milavia.mango.video.view.refresh.listener.OnLoadMoreListener;
import com.milavia.mango.video.view.refresh.listener.OnRefreshListener;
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
 * Implements the adapter, player, control-bar and completion callbacks itself, so every row and
 * player event lands in this one instance and acts on its shared fields.
 */
@Keep
public class HaoTuVideoListFragment extends BaseFragment
        implements OnItemChildClickListener<Video>, OnItemClickListener<Video>,
        CompleteView.ControllerCallback,
        ControlBar.PlayerEventListener, VideoPlayer.VideoPlayerListener, FeedVideoAdapter.Listener {
    private final String TAG = "VideoList";
    /**
     * The shared player is taken from PlayerManager under the key "video" and reparented between
     * rows and the detail screen, not created per row.
     */
    protected VideoPlayer mVideoView;
    private VideoController mController; // 控制器
    private CoverView mCoverView; // 封面
    private TitleView mTitleView; // 标题栏
    private CompleteView mCompleteView; // 播放完成视图

    protected FeedVideoAdapter mAdapter;
    private LinearLayoutManager mLinearLayoutManager;

    private VideoListFragmentBinding mBinding;

    private EmptyRetryView mEmptyView;

    private String mChannelId; // 分类ID
    /**
     * request() reads this once per call. A refresh sets 1 and load-more sets 0 just before
     * calling it, and the value then stays at whatever was last set.
     */
    private int mLoadType = 2; //加载类型
    private FeedVideoAdapter.VideoViewHolder mCurrPlayHolder; // 当前播放的条目
    /**
     * Adapter position of the row holding the player, or -1 when no row is current.
     * releaseVideoView and onDestroyView reset it, and onItemClick sets it before the detail
     * screen opens.
     */
    private int mCurPos = -1;
    /**
     * Set when a tap opens the detail screen, so onPause keeps the player and onResume reattaches
     * it through restoreVideoView. onResume clears it.
     */
    private boolean mSkipToDetail;
    /**
     * True while the list is dragging or settling. Row detaches that happen while the list is idle
     * do not release the player.
     */
    private boolean mScrolled;
    private List<Video> mCurrentRelations = new ArrayList<>(); // 当前播放视频的"关联视频"列表
    /**
     * Set when the player enters full screen and cleared 200 ms after it returns to normal. While
     * it is set, row detaches are ignored, so the player leaving the list is not released.
     */
    private boolean mFullScreenPendingToNormal = false;

    /**
     * The channel id travels under the "extra" argument key. onCreate reads it back and uses an
     * empty string when the key is absent.
     */
    public static HaoTuVideoListFragment newInstance(String channelId) {
        Bundle bundle = new Bundle();
        bundle.putString("extra", channelId);
        HaoTuVideoListFragment fragment = new HaoTuVideoListFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mChannelId = getArguments().getString("extra", "");
        }
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        mBinding = VideoListFragmentBinding.inflate(inflater, container, false);
        return mBinding.getRoot();
    }

    @Override
    public void onDestroyView() {
        // Cleared so a recreated view does not treat an old row as still playing.
        mCurPos = -1;
        super.onDestroyView();
    }

    /** 获取播放器 */
    protected VideoPlayer getVideoView() {
        // The player registered under "video" is reused across screens, and only a call that finds
        // none creates and registers one. Its id R.id.video_video_player is what the detach
        // listener looks for inside rows.
        VideoPlayer videoView = PlayerManager.getInstance().getPlayer("video");
        if (videoView == null) {
            videoView = new VideoPlayer(getActivity());
            videoView.setId(R.id.video_video_player);
            PlayerManager.getInstance().putPlayer(videoView, "video");
        }
        return videoView;
    }

    /**
     * Returning false disables gesture full screen, makes item clicks do nothing, and skips
     * forcing portrait in releaseVideoView.
     */
    protected boolean canPlayFullScreen() {
        return true;
    }

    /**
     * Builds one controller for the shared player. The cover, title and complete views are kept in
     * fields because startPlay, playNext and onPause update them later.
     */
    private void initVideoView() {
        mVideoView = getVideoView();
        mController = new VideoController(getActivity());

        // 初始化封面
        mCoverView = new CoverView(getActivity());
        mController.addControlComponent(mCoverView);

        // 初始化控制栏
        ControlBar controlBar = new ControlBar(getActivity());
        controlBar.setPlayerEventListener(this);
        mController.addControlComponent(controlBar);

        // 初始化标题栏
        mTitleView = new TitleView(getActivity());
        mController.addControlComponent(mTitleView);

        // 滑动控制
        GestureController gestureController = new GestureController(getActivity());
        if (!canPlayFullScreen()) {
            gestureController.disableFullScreen();
        }
        mController.addControlComponent(gestureController);

        // 根据网络状态显示对应的视图
        NetworkStateView stateView = new NetworkStateView(getActivity());
        mController.addControlComponent(stateView);

        // 结束播放视图
        mCompleteView = new CompleteView(getActivity());
        mCompleteView.setOnCompleteListener(this);
        mController.addControlComponent(mCompleteView);

    }

    @Keep
    public void refresh() {
        // Scrolls to the top, then starts a refresh as if the user had pulled, which releases the
        // player and requests with load type 1.
        mBinding.recyclerView.scrollToPosition(0);
        mBinding.refreshLayout.autoRefresh();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // All listener hooks point back at this fragment, so clicks, retry, skip and more actions
        // arrive here.
        mAdapter = new FeedVideoAdapter(getActivity());
        mAdapter.bindLifecycle(getLifecycle());
        mAdapter.setOnItemChildClickListener(this);
        mAdapter.setOnItemClickListener(this);
        mAdapter.setAdapterListener(this);
        mLinearLayoutManager = new LinearLayoutManager(getActivity());
        mBinding.recyclerView.setLayoutManager(mLinearLayoutManager);
        mBinding.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                mScrolled = newState != RecyclerView.SCROLL_STATE_IDLE;
            }
        });
        mBinding.recyclerView.setAdapter(mAdapter);
        mBinding.recyclerView.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(@NonNull View view) {

            }

            @Override
            public void onChildViewDetachedFromWindow(@NonNull View view) {
                // A detach with no scroll in progress is not the user moving the row off screen,
                // so playback is kept.
                if (!mScrolled) {
                    Logger.log(TAG, "onChildViewDetachedFromWindow return because not scroll");
                    return;
                }
                if (mFullScreenPendingToNormal) {
                    Logger.log(TAG, "onChildViewDetachedFromWindow return because fullscreen to normal");
                    return;
                }
                VideoPlayer player = view.findViewById(R.id.video_video_player);
                // Only the row holding the shared player matters, and not while in full screen,
                // where the player lives outside the list.
                if (player != null && player == mVideoView
                        && !mVideoView.isFullScreen()) {
                    Logger.log(TAG, "onChildViewDetachedFromWindow");
                    if (mCurrPlayHolder != null) {
                        mCurrPlayHolder.reset();
                    }
                    releaseVideoView();
                }
            }
        });

        /*
         * 下拉刷新、上拉加载
         */
        mBinding.refreshLayout.setRefreshHeader(new MHeader(getActivity()));
        mBinding.refreshLayout.setRefreshFooter(new MFooter(getActivity()));
        mBinding.refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // The old rows are about to be replaced, so the player and the row holding it are
                // released before the request.
                releaseVideoView();
                if (mCurrPlayHolder != null) {
                    mCurrPlayHolder.reset();
                    mCurrPlayHolder = null;
                }
                mLoadType = 1;
                request();
            }
        });

        mBinding.refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                mLoadType = 0;
                request();
            }
        });
        mBinding.refreshLayout.setEnableLoadMore(true);

        // The controller is built before the first request so it already exists when a row is
        // tapped.
        initVideoView();
        request();
    }

    /**
     * 根据参数请求云端数据
     */
    private void request() {
        /*
         * mLoadType   加载类型
         * 下拉刷新时传入1，上拉加载时传入0，默认传入2
         */
        final int loadType = mLoadType;
        // The params are signed into a string map and a request body. The pair's first item and
        // second item are passed in that order to getVideoFeed.
        Map<String, Object> params = new HashMap<>();
        params.put("channel_id", mChannelId);
        params.put("load_type", loadType);

        Pair<Map<String, String>, RequestBody> signedRequest = SignedApiClient.buildSignedRequest(params);
        SignedApiClient.enqueueCall(SignedApiClient.getApi().getVideoFeed(signedRequest.first, signedRequest.second),
                new ResponseCallback<List<Video>>() {
            @Override
            public void onSuccess(@Nullable List<Video> videos) {
                // A reply that arrives when isAlive() is false is ignored, so the binding and
                // adapter are not touched.
                if (!isAlive()) {
                    return;
                }
                List<Video> data = new ArrayList<>();
                if (videos != null && !videos.isEmpty()) {
                    // Only refresh (1) and initial (2) loads replace the list, and only when
                    // results arrived; an empty or failed refresh keeps the old items. The type is
                    // the one this request was sent with.
                    if (loadType != 0) {
                        mAdapter.clear();
                    }
                    data.addAll(videos);
                    // Removing a singleton null list strips every null, so [a, null, b, null]
                    // becomes [a, b].
                    data.removeAll(Collections.singletonList(null));
                }

                // Empty data still goes on, so the refresh and load-more spinners finish and the
                // empty view is updated.
                checkRequest(data);
            }

            @Override
            public void onFailure(@Nullable Throwable throwable, boolean needRetry) {
                if (!isAlive()) {
                    return;
                }
                // A failure is handled as an empty page, so the spinners stop and, if the adapter
                // has no items, the retry view appears.
                checkRequest(new ArrayList<>());
            }
        });
    }

    private void checkRequest(@NonNull List<Video> videos) {
        // Start ads are assigned only for one fixed channel id, when ads are enabled and the page
        // has items.
        if (TextUtils.equals(mChannelId, "15020") && VideoCacheStore.isAdEnabled()
                && !videos.isEmpty()) {
            List<Video> copy = new ArrayList<>(videos);
            final int size = copy.size();
            // Shuffling picks which videos get marked; the list passed on keeps the server's
            // order, and the Video objects are shared with it.
            Collections.shuffle(copy);
            // With 10 videos and a ratio of 0.3, count is (int) 3.0 = 3, so the first three
            // non-locked-category videos in shuffled order become open-ad items. Locked-category
            // videos are skipped without counting, and the min caps any ratio above 1 at the list
            // size.
            final int count = Math.min((int) (size * VideoSdk.getInstance().getInteractor().getVideoStartAdRatio()), size);
            int i = 0;
            for (Video video : copy) {
                if (video.isLockedCategory()) {
                    continue;
                }
                i++;
                if (i <= count) {
                    video.setType(Video.TYPE_OPEN_AD);
                }
            }
            // 组合
            HotVideoManager.insertHotVideos(videos, this::handleResult);
        } else {
            // 显示结果
            handleResult(videos);
        }
    }

    private void handleResult(@NonNull List<Video> items) {
        // Items are only appended here; a refresh with results has already cleared the adapter in
        // onSuccess. The tip counts the items before prepareVideos transforms them.
        if (!items.isEmpty()) {
            showRefreshTip(items.size());
            List<Video> data = VideoUtils.prepareVideos(items);
            mAdapter.addItems(data);
        }
        // Runs even when nothing was added, so the retry view always matches the adapter's item
        // count.
        toggleEmpty();

        // Both finish calls run whichever load triggered the request.
        mBinding.refreshLayout.finishRefresh();
        mBinding.refreshLayout.finishLoadMore();

        mBinding.loadingText.setVisibility(View.GONE);
        mBinding.loadingText.hide();
    }

    private void showRefreshTip(int num) {
        mBinding.refreshTip.setText(getString(R.string.refresh_text, num + ""));

        // The tip starts 30 dp above its resting place and slides down to 0. slideRefreshTip then
        // moves it back up after one second and hides it.
        int height = DisplayUtils.dp2px(30);
        mBinding.refreshTip.setTranslationY(-height);
        mBinding.refreshTip.animate().setStartDelay(0)
                .translationY(0).withStartAction(this::showTip)
                .withEndAction(() -> slideRefreshTip(height))
                .start();
    }

    private void slideRefreshTip(int height) {
        // Animation end actions can fire after the view is gone, so isAlive() is checked before
        // touching the binding.
        if (!isAlive()) {
            return;
        }
        mBinding.refreshTip.animate().setStartDelay(1000)
                .translationY(-height).withEndAction(this::hideRefreshTip)
                .start();
    }

    private void showTip() {
        mBinding.refreshTip.setVisibility(View.VISIBLE);
    }

    private void hideRefreshTip() {
        if (!isAlive()) {
            return;
        }
        mBinding.refreshTip.setVisibility(View.GONE);
    }

    @Override
    public void onRetryClick() {
        // Only works when a row is current. It replays that row through the normal child-click
        // path, which handles unlocking and URL fetching.
        if (mCurPos == -1) {
            return;
        }

        Video item = mAdapter.getItem(mCurPos);
        if (item == null) {
            return;
        }

        onItemChildClick(item, mCurPos);
    }

    @Override
    public void onSkip() {
        // Each skip consumes the head of the related list. Once the list is empty, the player is
        // released and the row is reset.
        Logger.debug("relations size is " + mCurrentRelations.size());
        if (!mCurrentRelations.isEmpty()) {
            Video related = mCurrentRelations.remove(0);
            playNext(related);
        } else {
            releaseVideoView();
            if (mCurrPlayHolder != null) {
                mCurrPlayHolder.reset();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // When leaving for the detail screen the player stays alive; otherwise it is released. The
        // row is reset in both cases.
        if (!mSkipToDetail) {
            if (mVideoView != null) {
                releaseVideoView();
            }
        }
        if (mCurrPlayHolder != null) {
            mCurrPlayHolder.reset();
        }

        if (mCompleteView != null) {
            mCompleteView.stop();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Returning from the detail screen reattaches the shared player to its row. Otherwise the
        // player is resumed, and if it is not playing the whole list rebinds.
        if (mSkipToDetail) {
            restoreVideoView();
            mSkipToDetail = false;
        } else {
            if (mVideoView != null) {
                mVideoView.resume();
                // Re-registered so this fragment receives the shared player's state changes again.
                mVideoView.setPlayerEventListener(this);
                if (!mVideoView.isPlaying()) {
                    mAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    protected void reportPlay(Video video) {
        // Only standard videos are recorded, but the reporter is flushed on every play.
        if (VideoUtils.isStandardVideo(video)) {
            PlayReporter.recordVideo(video.videoId);
        }
        PlayReporter.flush();
    }

    protected void startPlay(Video video, int position) {
        // A video with no play URL cannot start; callers fetch the URL first through playAt or
        // playNext.
        if (TextUtils.isEmpty(video.playUrl)) {
            Logger.log(TAG, "startPlay return , playUrl is empty");
            return;
        }
        // Tapping the row that is already playing does nothing.
        if (mCurPos == position && mVideoView.isPlaying()) {
            Logger.log(TAG, "startPlay return , mCurPos == position , and is Playing");
            return;
        }
        // The row that held the player is released first, which also resets mCurPos to -1.
        if (mCurPos != -1) {
            Logger.log(TAG, "startPlay release old");
            releaseVideoView();
        }

        // Relations are per video; the list for the previous video is replaced before the new one
        // is fetched, so a late reply for it fills the dropped list.
        mCurrentRelations = new ArrayList<>();
        SignedApiClient.getRelatedVideos(video.haotuVideoId, mCurrentRelations::addAll);

        // An off-screen row has no holder, so playback is abandoned before mCurPos is set.
        RecyclerView.ViewHolder viewHolder = mBinding.recyclerView.findViewHolderForAdapterPosition(position);
        if (!(viewHolder instanceof FeedVideoAdapter.VideoViewHolder)) {
            return;
        }
        mCurrPlayHolder = (FeedVideoAdapter.VideoViewHolder) viewHolder;
        mCurrPlayHolder.prepare();
        mController.reset();
        mController.bindCover(mCurrPlayHolder.cover, true);
        // The player is detached from its old parent, another row or the detail screen, before
        // being added here, since a view can have only one parent.
        VideoUtils.detachFromParent(mVideoView);
        mVideoView.setVideoController(mController);
        mCurrPlayHolder.playerContainer.addView(mVideoView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        mVideoView.resume();
        mVideoView.setPlayerEventListener(this);
        mTitleView.setTitle(video.title);
        mCoverView.setCover(video.cover);
        mVideoView.setUrl(video.playUrl);
        mController.setStartAdNeeded(video.isOpenAd());
        // When the fragment is not resumed, the URL is set but neither start nor the play report
        // happens.
        if (isResumed()) {
            mVideoView.start(); // 开始播放，不调用则不自动播放
            reportPlay(video);
        }
        mCurPos = position;
        mAdapter.setPlayingPosition(mCurPos); // 更新播放位置
    }

    /**
     * Plays a related video in the current row. The row's item is replaced first; locked videos
     * then go back through onItemChildClick to be unlocked, and unlocked ones reuse the player
     * directly.
     */
    private void playNext(Video related) {
        mTitleView.setTitle(related.title);
        mCoverView.setCover(related.cover);
        mAdapter.updateItem(mCurPos, related);

        if (related.isLocked()) {
            // The position is saved because releaseVideoView sets mCurPos to -1.
            int position = mCurPos;
            releaseVideoView();
            if (mCurrPlayHolder != null) {
                mCurrPlayHolder.updateVideo(related, position);
            }
            onItemChildClick(related, position);
        } else {
            if (mCurrPlayHolder != null) {
                mCurrPlayHolder.updateVideo(related, mCurPos);
            }
            if (!TextUtils.isEmpty(related.playUrl)) {
                mVideoView.release();
                mVideoView.setUrl(related.playUrl);
                mVideoView.start();
                reportPlay(related);
            } else {
                // 从服务端获取
                SignedApiClient.getPlayUrl(related.haotuVideoId, url -> playWithUrl(related, url));
            }
        }
    }

    private void playWithUrl(Video video, String playUrl) {
        // A URL that arrives after the fragment has paused is dropped, so nothing starts in the
        // background.
        if (!isResumed()) {
            return;
        }
        video.playUrl = playUrl;
        mVideoView.release();
        mVideoView.setUrl(video.playUrl);
        mVideoView.start();
        reportPlay(video);
    }

    /**
     * Registered with the detail screen in onItemClick, so the row at mCurPos takes the new title,
     * cover and item when that screen switches videos.
     */
    public void videoChanged(Video video) {
        if (mCurPos > -1) {
            mTitleView.setTitle(video.title);
            mCoverView.setCover(video.cover);
            mAdapter.updateItem(mCurPos, video);
            if (mCurrPlayHolder != null) {
                mCurrPlayHolder.updateVideo(video, mCurPos); // 更新播放器状态
            }
        }
    }

    @Override
    public void onItemChildClick(Video item, int position) {
        item.setChannelId(mChannelId);
        if (position != mCurPos) {
            // 假如恢复播放的viewHolder不是当前点击的item, 则需要重置上次播放的viewHolder
            if (mCurrPlayHolder != null) {
                mCurrPlayHolder.reset();
            }
        }

        // Playback is wrapped so it can run either now or after the unlock ad is skipped.
        Runnable runnable = () -> playAt(item, position);
        RecyclerView.ViewHolder viewHolder = mBinding.recyclerView.findViewHolderForAdapterPosition(position);
        if (viewHolder instanceof FeedVideoAdapter.VideoViewHolder) {
            mCurrPlayHolder = (FeedVideoAdapter.VideoViewHolder) viewHolder;
            // The tapped row becomes the current holder and shows its cover before any unlock or
            // playback begins.
            mCurrPlayHolder.cover.show();
        }

        if (item.isLocked()) {
            unlock(runnable); // 尝试解锁
        } else {
            runnable.run();
        }
    }

    private void playAt(Video item, int position) {
        // The unlock only clears the item's flag and rebinds its row.
        if (item.isLocked()) {
            item.unlock();
            mAdapter.updateItem(position, item);
        }
        if (!TextUtils.isEmpty(item.playUrl)) {
            startPlay(item, position);
        } else {
            SignedApiClient.getPlayUrl(item.haotuVideoId, url -> playAtWithUrl(item, position, url));
        }
    }

    private void playAtWithUrl(Video item, int position, String playUrl) {
        // The fetched URL is stored on the item, so a later play of the same item skips the fetch.
        item.playUrl = playUrl;
        mAdapter.updateItem(position, item);
        startPlay(item, position);
    }

    @Override
    public void onItemClick(Video item, int position) {
        item.setChannelId(mChannelId);
        if (!canPlayFullScreen()) {
            return;
        }

        if (item.isLocked()) {
            onItemChildClick(item, position);
            return;
        }

        // Set before any release, so onPause, which runs when the detail screen opens, keeps the
        // player.
        mSkipToDetail = true;
        final boolean isSameItem;
        if (this.mCurPos == position) {
            isSameItem = true; // 假如轻触图标播放的就是当前点击的item,则说明播放器不需要切换
        } else {
            isSameItem = false;
            releaseVideoView();
            // The controller goes back to idle and mCurPos points at the tapped row, so
            // restoreVideoView and videoChanged target it.
            mController.setPlayState(VideoPlayer.STATE_IDLE);
            this.mCurPos = position;
        }
        RecyclerView.ViewHolder viewHolder = mBinding.recyclerView.findViewHolderForAdapterPosition(position);
        if (viewHolder instanceof FeedVideoAdapter.VideoViewHolder) {
            mCurrPlayHolder = (FeedVideoAdapter.VideoViewHolder) viewHolder;
            // The container's window position and measured size are passed so the detail screen
            // receives the row's on-screen rectangle.
            ViewMoveHelper.ViewAttr viewAttr = new ViewMoveHelper.ViewAttr();
            int location[] = new int[2];
            mCurrPlayHolder.playerContainer.getLocationInWindow(location);
            viewAttr.setX(location[0]);
            viewAttr.setY(location[1]);
            viewAttr.setWidth(mCurrPlayHolder.playerContainer.getMeasuredWidth());
            viewAttr.setHeight(mCurrPlayHolder.playerContainer.getMeasuredHeight());
            HaoTuVideoDetailActivity.start(getActivity(), item, viewAttr, isSameItem, false);
            HaoTuVideoDetailActivity.setVideoChangeCallback(this::videoChanged);

        }
    }

    /**
     * If the player stopped while away, it is released and detached and the row rebinds with the
     * "prepare" payload. Otherwise it is moved back into the row at mCurPos, and the controller is
     * synced to the player's current play and player states.
     */
    private void restoreVideoView() {
        Logger.log(TAG, "restoreVideoView");

        // The player is read from the manager again; if it no longer holds one, nothing is
        // restored.
        mVideoView = PlayerManager.getInstance().getPlayer("video");
        if (mVideoView == null) {
            return;
        }

        if (!mVideoView.isPlaying()) {
            mVideoView.release();
            VideoUtils.detachFromParent(mVideoView);
            mAdapter.setPlayingPosition(-2);
            mAdapter.notifyItemChanged(mCurPos, "prepare");
            return;
        }

        View itemView = mLinearLayoutManager.findViewByPosition(mCurPos);
        if (itemView == null) {
            return;
        }
        // The row's tag is cast to its VideoViewHolder; a row without a tag is left alone.
        Object tag = itemView.getTag();
        if (tag == null) {
            return;
        }
        mCurrPlayHolder = (FeedVideoAdapter.VideoViewHolder) tag;
        mCurrPlayHolder.prepare();
        VideoUtils.detachFromParent(mVideoView);
        mVideoView.setVideoController(mController);
        mCurrPlayHolder.playerContainer.addView(mVideoView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        mController.reset();
        mController.bindCover(mCurrPlayHolder.cover, true);
        mController.setPlayState(mVideoView.getCurrentPlayState());
        mController.setPlayerState(mVideoView.getCurrentPlayerState());
        mVideoView.resume();
        mVideoView.setPlayerEventListener(this);
        mAdapter.setPlayingPosition(mCurPos);

        // Only true on the return from the detail screen, because onResume clears the flag after
        // this call. A restore after full screen does not report.
        if (mSkipToDetail && mVideoView.isPlaying()) {
            reportPlay(mAdapter.getItem(mCurPos));
        }
    }

    private void startDownload(Video item) {
        // The file name comes from the URL's hash, so a hashCode of -12345 gives 12345.mp4, and
        // the same URL always maps to the same name.
        String filename = String.format("%s.mp4", Math.abs(item.playUrl.hashCode()));
        DownloadHelper.download(item.playUrl, VideoSdk.getInstance().getDownloadPath() + File.separator + filename,
                this::onDownloadResult);
        ToastUtil.show(R.string.video_download_start_tip, Toast.LENGTH_LONG);
    }

    @Override
    public void onPlayerStateChanged(int playerState) {
        Logger.log(TAG, "playerState = " + playerState);
        // Entering full screen arms the flag. The next return to normal schedules restoreVideoView
        // after 200 ms, and the flag stays set until then so detaches during the transition are
        // ignored.
        if (playerState == VideoPlayer.PLAYER_FULL_SCREEN) {
            mFullScreenPendingToNormal = true;
        }
        if (mFullScreenPendingToNormal && playerState == VideoPlayer.PLAYER_NORMAL) {
            ThreadUtils.postDelayed(this::resumeFromFullScreen, 200);
        }
    }

    private void resumeFromFullScreen() {
        restoreVideoView();
        mFullScreenPendingToNormal = false;
    }

    @Override
    public void onPlayStateChanged(int playState) {
    }

    private void releaseVideoView() {
        // Leaves full screen and forces portrait before releasing. It then detaches the player,
        // sets mCurPos to -1 and passes -2 to the adapter as the playing position, the same value
        // restoreVideoView uses.
        if (mVideoView.isFullScreen()) {
            mVideoView.exitFullScreen();
        }
        if (canPlayFullScreen() && getActivity() != null
                && getActivity().getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        mVideoView.release();
        VideoUtils.detachFromParent(mVideoView);
        mCurPos = -1;
        mAdapter.setPlayingPosition(-2);
    }

    @Override
    public void onMoreClick(View view, Video item, int position) {
        // A locked item is unlocked and played instead of downloaded.
        if (item.isLocked()) {
            ToastUtil.show(R.string.unlock_tip);
            onItemChildClick(item, position);
            return;
        }
        // The ad is shown with no callback, so the download starts without waiting for it.
        if (VideoCacheStore.isAdEnabled()) {
            AdHelper.showWithFallback(getActivity(),
                    VideoSdk.getInstance().getInteractor().getFullscreenVideoHighPrioritySid(),
                    VideoSdk.getInstance().getInteractor().getFullscreenVideoSid(),
                    null);
        }
        if (TextUtils.isEmpty(item.playUrl)) {
            SignedApiClient.getPlayUrl(item.haotuVideoId, url -> downloadWithUrl(item, url));
        } else {
            startDownload(item);
        }
    }

    private void downloadWithUrl(Video item, String playUrl) {
        item.playUrl = playUrl;
        startDownload(item);
    }

    private void onDownloadResult(Boolean success) {
        if (success) {
            ToastUtil.show(R.string.video_download_end_tip);
        } else {
            ToastUtil.show(R.string.video_download_error_tip);
        }
    }

    /**
     * Only a skipped ad runs the playback, posted 500 ms later. An error hides the cover and plays
     * nothing.
     */
    private void unlock(Runnable runnable) {
        showToast(getString(R.string.video_unlock_prompt));
        AdHelper.showWithFallback(getActivity(),
                VideoSdk.getInstance().getInteractor().getFullscreenVideoHighPrioritySid(),
                VideoSdk.getInstance().getInteractor().getFullscreenVideoSid(),
                new AdCallback() {
            @Override
            public void onError(String error) {
                super.onError(error);
                showToast(getString(R.string.video_unlock_failed));
                if (mCurrPlayHolder != null) {
                    mCurrPlayHolder.cover.hide();
                }
            }

            @Override
            public void onSkipped(String data) {
                super.onSkipped(data);
                if (runnable != null) {
                    ThreadUtils.postDelayed(runnable, 500);
                }
            }
        });
    }

    private void retryLoad(View v) {
        // Removes the retry view, then starts a refresh whose result runs toggleEmpty again.
        mBinding.listRoot.removeView(mEmptyView);
        mEmptyView = null;
        mBinding.refreshLayout.autoRefresh();
    }

    private void toggleEmpty() {
        // The old view is removed first, so at most one retry view is ever attached.
        if (mEmptyView != null) {
            mBinding.listRoot.removeView(mEmptyView);
            mEmptyView = null;
        }

        if (mAdapter.getItemCount() == 0) {
            mEmptyView = new EmptyRetryView(getActivity());
            mEmptyView.setText(getString(R.string.tap_to_retry));
            mEmptyView.setOnClickListener(this::retryLoad);
            mBinding.listRoot.addView(mEmptyView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }
}
